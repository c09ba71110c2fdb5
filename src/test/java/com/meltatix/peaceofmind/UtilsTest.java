/*
 * Exercises BKAppUtils and PackageUtils directly. Robolectric shadows supply running services,
 * installed packages and connectivity, and WebServerStub serves the images.
 */
package com.meltatix.peaceofmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The public utilities the screens and receivers rest on. */
public class UtilsTest extends AppTestBase {

    @Test
    public void isIntegerTakesSignAndIntRangeOnly() {
        assertTrue(BKAppUtils.isInteger("-12"));
        // A leading '+' is accepted as well as '-'.
        assertTrue(BKAppUtils.isInteger("+7"));
        // 2147483648 is Integer.MAX_VALUE + 1, so it is rejected.
        assertFalse(BKAppUtils.isInteger("2147483648"));
        assertFalse(BKAppUtils.isInteger("12a"));
    }

    @Test
    public void isServiceRunningMatchesFullClassName() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BKNotificationService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        assertTrue(BKAppUtils.isServiceRunning(app, BKNotificationService.class.getName()));
        // Only the fully qualified class name matches, not the simple name.
        assertFalse(BKAppUtils.isServiceRunning(app, "BKNotificationService"));
    }

    @Test
    public void appInstalledOrNotKnowsOwnPackageOnly() {
        // Robolectric's package manager knows only the app's own package, so any other name gives
        // false.
        assertTrue(PackageUtils.appInstalledOrNot(app, app.getPackageName()));
        assertFalse(PackageUtils.appInstalledOrNot(app, "com.example.not.installed"));
    }

    @Test
    public void downloadImageSamplesByPowerOfTwoAndFailsOn404() {
        String ad = "http://www.content-host.example/a/bk/mobile/mobileads/ad.png";
        // 320x50 into 80x12: 2 and 4 still cover it, 8 would not
        Bitmap bitmap = BKAppUtils.downloadImage(app, ad, 80, 12);
        // The image is decoded at a quarter of its width: 320 / 4 gives 80, and 50 / 4 rounds down
        // to 12 rows.
        assertEquals(80, bitmap.getWidth());
        // A 404 gives null, not an exception.
        assertNull(BKAppUtils.downloadImage(app, "http://www.content-host.example/missing.png", 10, 10));
    }

    @Test
    public void openAdTargetFallsBackToDefaultAndToastsOffline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BKAppActivity.adURLTarget = null;
        BKAppUtils.openAdTarget(activity);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // With a null target, Constants.default_ads_target is opened.
        assertEquals(Constants.default_ads_target, view.getDataString());

        offline();
        BKAppUtils.openAdTarget(activity);
        assertEquals("No Internet Connectivity. Please enable Network..", ShadowToast.getTextOfLatestToast());
        // The earlier intent was already taken, so null here means the offline call started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
