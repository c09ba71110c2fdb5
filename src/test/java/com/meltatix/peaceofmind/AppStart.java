/*
 * Resolves the launcher from the package manager instead of naming a class, builds it with
 * setup(), and steps the paused main looper through two seconds of fake time so the splash's
 * delayed work runs. It then polls until the activity finishes and reports the latest dialog, the
 * latest toast and the next started activity.
 */
package com.meltatix.peaceofmind;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import webstub.WebServerStub;

/**
 * The start (see README): launches the manifest's launcher activity in Robolectric against the
 * web servers' stand-in, runs it past the splash and the licence check, and prints what the user
 * sees. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        WebServerStub.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + launcher.getSimpleName() + " (splash)");

        // Two seconds is where LicenceCheckTest sees the check begin; at 1.9 s it has sent nothing
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof ProgressDialog) {
            System.out.println("Dialog: " + shadowOf((ProgressDialog) dialog).getMessage());
        }
        // waitUntil asserts at the end, so the run fails if the launcher has not finished within
        // its 500 rounds of 20 ms.
        AppTestBase.waitUntil(activity::isFinishing);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null intent means the launcher finished without starting another screen.
        System.out.println("Next screen: " + (next == null ? "none, the app closed" : next.getComponent().getShortClassName()));
    }
}
