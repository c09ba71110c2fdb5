/*
 * Drives BKAppActivity and AuthenticationActivity against WebServerStub's default content, which
 * refuses each code sent here, and checks through the recorded request URLs what the licence check
 * sends. The tests rely on AppTestBase running AsyncTask work inline, so network results arrive on
 * looper idling, and on the paused main looper, so the splash delay can be stepped in fake time.
 */
package com.meltatix.peaceofmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import webstub.WebServerStub;

/** The splash, the licence check and token entry, against the refusing stand-in. */
public class LicenceCheckTest extends AppTestBase {

    @Test
    public void launchSendsDefaultCodeAndRefusalOpensTokenEntry() {
        BKAppActivity activity = Robolectric.buildActivity(BKAppActivity.class).setup().get();
        // 1.9 s of fake time sends nothing, and the next 0.2 s crosses 2 s, which brackets the
        // splash delay between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(WebServerStub.requests.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The leading space is part of the expected message.
        assertEquals(" Authenticating user credentials...",
                shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The device id sits between imeino= and &authcode, so only the two ends are compared.
        assertTrue(WebServerStub.requests.get(0).startsWith("http://www.authhost.example/authbkapp.php?imeino="));
        // With no stored token, the code sent is 999988.
        assertTrue(WebServerStub.requests.get(0).endsWith("&authcode=999988&sp=B"));
        // A refusal both finishes the splash and starts token entry.
        assertTrue(activity.isFinishing());
        assertEquals(AuthenticationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchOfflineToastsAndFinishes() {
        // offline() marks every NetworkInfo disconnected, so the check stops before any request.
        offline();
        BKAppActivity activity = Robolectric.buildActivity(BKAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This screen's text has no space after "..", unlike AuthenticationActivity's text below,
        // so each screen's string must be matched exactly.
        assertEquals("Internet Connectivity Error..Please enable network", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(WebServerStub.requests.isEmpty());
    }

    @Test
    public void connectivityBroadcastRunsCheckAgainWithStoredToken() {
        // commit() writes synchronously, so the token is stored before the activity reads it. The
        // space in "a b" checks URL encoding.
        app.getSharedPreferences("BkAppPreferences", Context.MODE_PRIVATE).edit().putString("token", "a b").commit();
        BKAppActivity activity = Robolectric.buildActivity(BKAppActivity.class).setup().get();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle() runs only tasks already due, so the 2 s splash task has not fired, and the first
        // request comes from the broadcast.
        idle();
        // The space is sent as %20, not '+'.
        assertTrue(WebServerStub.requests.get(0).endsWith("&authcode=a%20b&sp=B"));
        assertEquals(AuthenticationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tokenEntryToastsEmptyOfflineAndRefusedToken() {
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // An empty field only toasts. The first recorded request later being the 12345 one shows
        // that this click sent nothing.
        activity.findViewById(R.id.button_start_app).performClick();
        assertEquals("Please Enter Token...", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_token)).setText("12345");
        activity.findViewById(R.id.button_start_app).performClick();
        // This delivers the AsyncTask's result, which the executor already ran inline during the
        // click.
        idle();
        assertEquals("Please Enter Valid Token...", ShadowToast.getTextOfLatestToast());
        assertTrue(WebServerStub.requests.get(0).endsWith("&authcode=12345&sp=B"));
        // A refused token is not saved.
        assertFalse(app.getSharedPreferences("BkAppPreferences", Context.MODE_PRIVATE).contains("token"));
        assertFalse(activity.isFinishing());

        offline();
        activity.findViewById(R.id.button_start_app).performClick();
        // The connectivity check comes before the request, and the text differs from the splash's.
        assertEquals("Internet Connectivity Error.. Please enable network", ShadowToast.getTextOfLatestToast());
    }
}
