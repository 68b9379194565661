package com.pelsaren.Rummyglobal.utils;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.pelsaren.Rummyglobal.BuildConfig;

/**
 * Starts the Adjust SDK and hands each activity's resume and pause on to it.
 */
public class AdjustUtil {

    public static void init(Context context, String appToken) {
        String environment = BuildConfig.DEBUG ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        Adjust.initSdk(new AdjustConfig(context, appToken, environment));
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }
}
