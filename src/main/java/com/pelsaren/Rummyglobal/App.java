/*
 * Sets up the application once per process. In the main process, found by comparing the package
 * name with the name read from /proc, it loads Config and installs itself as the default
 * uncaught-exception handler, chaining to the handler it replaced. Every process then starts
 * Adjust and, if a Bugly app id is configured, crash reporting. A lifecycle callback counts
 * started activities for isAppBackground and forwards resume and pause to AdjustUtil.
 */
package com.pelsaren.Rummyglobal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.pelsaren.Rummyglobal.utils.AdjustUtil;
import com.pelsaren.Rummyglobal.utils.SPUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class App extends Application implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "App";

    /**
     * Counts activities between onStart and onStop, so zero means none is visible.
     */
    private static int mActivityNum = 0;

    /** The default handler that this one replaced in the main process; null elsewhere. */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * For example, A starts (1), B starts (2) and A stops (1), which gives false; only after B
     * also stops does the count reach 0 and return true.
     */
    public synchronized static boolean isAppBackground() {
        return mActivityNum == 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that everything after it can load classes from secondary dex
        // files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = this.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());

        // Secondary processes run under names such as the package name plus a suffix, so only an
        // exact match counts as the main process; a null processName also fails here.
        if (packageName != null && packageName.equals(processName)) {

            // 常规初始化
            Config.getInstance().init(this);

            // 本程序的异常自己捕获
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        // adjust 初始化
        AdjustUtil.init(this, Config.getInstance().getAdjustAppToken());

        // Runs in every process; the upload choice is made inside from the same two names.
        initBugly(packageName, processName);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                mActivityNum++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AdjustUtil.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AdjustUtil.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityNum--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initBugly(String packageName, String processName) {
        if (!TextUtils.isEmpty(Config.getInstance().getBuglyAppid())) {
            // Only the main process uploads; a null processName is taken as the main one here.
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            CrashReport.initCrashReport(this, Config.getInstance().getBuglyAppid(), BuildConfig.DEBUG, strategy);
        }
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also drops the trailing NUL that cmdline puts after each argument, since it
                // removes characters up to U+0020, so "pkg\0" becomes "pkg".
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after an exception; an empty file already returned null from readLine
        // above.
        return null;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            Log.e(TAG, "uncaughtException 设置日志自动上传开关为: 1");
            Log.e(TAG, "", e);
            // Any exception while logging or storing the flag is swallowed, so the chaining below
            // still runs.
            SPUtil.setLogOpen(this, 1);
        } catch (Exception err) {
        }
        // Hand on to the replaced handler, which ends the process; without one, end it here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
