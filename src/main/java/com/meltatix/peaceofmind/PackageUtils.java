package com.meltatix.peaceofmind;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * Despite the parameter name, uri is taken as a package name; true exactly when PackageManager
     * knows that package.
     */
    public static boolean appInstalledOrNot(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
}
