package com.pelsaren.Rummyglobal.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The package's versionName, or "" when the PackageManager does not know the package.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
