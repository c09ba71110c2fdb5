/*
 * Walks Info_Screen, MainActivity and AboutAppActivity against WebServerStub's default content.
 * startMain fills BKAppActivity.screenDims first, because LoadAd sizes its download from it. One
 * idle then suffices, since both tasks ran inline at execute() and only their results wait on the
 * looper.
 */
package com.meltatix.peaceofmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import webstub.WebServerStub;

/** The services screen, the channel list, its ad banner and About. */
public class ScreensTest extends AppTestBase {
    private MainActivity startMain() {
        // LoadAd passes these widths and heights to downloadImage.
        BKAppActivity.screenDims.setTo(app.getResources().getDisplayMetrics());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String nextActivity(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void servicesScreenLoadsInfoImageOpensChannelsAndExitsOnSecondBack() throws Exception {
        Info_Screen activity = Robolectric.buildActivity(Info_Screen.class).setup().get();
        String info = app.getString(R.string.info);
        // R.string.info holds the URL Info_Screen requests. waitUntil polls for up to 10 s instead
        // of relying on a single idle.
        waitUntil(() -> WebServerStub.requests.contains(info));

        activity.findViewById(R.id.next).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity(activity));

        // The first back only toasts; the second finishes.
        activity.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelListShowsRowsAndTapPlaysThatRowsChannel() {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.channel_list);
        // The default channel list has these two entries, in this order.
        assertEquals(2, list.getChildCount());
        assertEquals("Peace Music", ((TextView) list.getChildAt(0).findViewById(R.id.ch_name)).getText().toString());
        assertEquals("Calm Meditation", ((TextView) list.getChildAt(1).findViewById(R.id.ch_name)).getText().toString());

        // Tapping the second row checks the position lookup: it must yield channel2, not channel1.
        list.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeaceMusicPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("http://www.video-stream.example/peacemusic/channel2.m3u8", play.getStringExtra("Channel URL"));
    }

    @Test
    public void malformedChannelListToastsAndShowsNoRow() throws Exception {
        // Only this path is served, and its JSON array is cut short. readText succeeds but parsing
        // fails, so no adapter is set, and the ads file cannot be read either.
        serveOnly("panel.service-api.example/webservices/manage_users.php", "[{\"Ch_id\":\"1\"}");
        MainActivity activity = startMain();
        assertEquals("Internet Connectivity Error..Please enable network", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.channel_list)).getAdapter());
    }

    @Test
    public void adBannerShowsDownloadedImageAndOpensItsTarget() {
        MainActivity activity = startMain();
        ImageView banner = activity.findViewById(R.id.ad_image);
        // This is the first line of the default ads file.
        assertEquals("http://www.content-host.example/a/bk/mobile/mobileads/ad.png", BKAppActivity.adURL);
        // The banner keeps the image's full 320 px width at this test's screen size.
        assertEquals(320, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());

        banner.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // This is the ads file's second line.
        assertEquals("http://www.ad-partner.example/offer.html", view.getDataString());
    }

    @Test
    public void aboutLoadsServicesPageAndBackFinishes() {
        MainActivity main = startMain();
        main.findViewById(R.id.about).performClick();
        assertEquals(AboutAppActivity.class.getName(), nextActivity(main));

        // Nothing starts the recorded intent, so the About screen is built on its own.
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("Just a minute, Loading the requirements...",
                ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage());
        WebView webView = about.findViewById(R.id.webview1);
        assertEquals("http://www.vendorsite.example/services.html", shadowOf(webView).getLastLoadedUrl());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error's description becomes the toast.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "x");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
