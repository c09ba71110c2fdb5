/*
 * Checks through PackageManager whether a named package is installed on the device.
 */
package com.meltatix.peaceofmind;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * True exactly when PackageManager knows the package packageName.
     */
    public static boolean appInstalledOrNot(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // Only whether NameNotFoundException is thrown matters; the returned PackageInfo is
            // discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
}
