package com.pelsaren.Rummyglobal.utils;

import android.content.Context;

/**
 * The app's switches, kept in its SharedPreferences.
 */
public class SPUtil {

    private static final String NAME = "app_settings";

    private static final String LOG_OPEN = "log_open";

    /**
     * commit, not apply: the caller may be an uncaught-exception handler whose process ends next.
     */
    public static void setLogOpen(Context context, int open) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(LOG_OPEN, open).commit();
    }
}
