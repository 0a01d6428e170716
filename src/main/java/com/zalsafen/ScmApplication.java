/*
 * Sets up logging, activity lifecycle tracking and color mode when the process starts, and cancels
 * the sync alarm and sync worker on terminate. Crash reporting is a separate static entry point
 * and is not called from onCreate. It starts only after a privacy consent flag has been saved in
 * the scm_cfg preferences, and a static flag keeps it to one setup per process.
 */
package com.zalsafen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalsafen.nas.sync.NasSyncWorker;
import com.zalsafen.receiver.SyncAlarmReceiver;
import com.zalsafen.utils.ActivityTracker;
import com.zalsafen.utils.ColorModeUtils;
import com.zalsafen.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class ScmApplication extends Application {


    /**
     * Set only after setup succeeds, so calls made before consent leave it false.
     */
    public static boolean crashReportInitialized;

    public static void initCrashReport(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE);
        boolean agreed = prefs.getBoolean("privacy_agreed", false);
        // Without consent it returns without setting the flag, so a later call made after the user
        // agrees can still set things up.
        if (!agreed) {
            return;
        }
        if(!crashReportInitialized) {
            // The application context is passed to the crash reporter rather than the caller's
            // context.
            Context appContext = context.getApplicationContext();


            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
            strategy.setAppChannel("official");
            strategy.setAppVersion("1.6.22.56 @BUILD 2026111801");
            CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
            crashReportInitialized=true;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        LogUtils.setup(getApplicationContext());
        // 注册 Activity 生命周期跟踪
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // 初始化色彩模式工具
        ColorModeUtils.init(getApplicationContext());

    }

    @Override
    public final void onTerminate() {
        LogUtils.Info("ScmApplication","应用终止");
        // Stops the scheduled sync alarm and the sync worker before the application ends.
        SyncAlarmReceiver.cancel(getApplicationContext());
        NasSyncWorker.cancel(getApplicationContext());
        super.onTerminate();
    }



}
