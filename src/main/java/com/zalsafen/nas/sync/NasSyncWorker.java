/*
 * A periodic WorkManager job that asks the sync service to start again when it should be running.
 * schedule enqueues one named periodic job with a first run after one minute; it runs only while
 * the network is connected and the battery is not low, and cancel removes the job. Each run calls
 * NasSyncService.start only when the service was recorded as running and was not stopped by the
 * user. An exception asks WorkManager to retry.
 */
package com.zalsafen.nas.sync;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

/**
 * 后台工作管理器
 * 负责定期检查并恢复松果同步服务
 */
public class NasSyncWorker extends Worker {

    /**
     * Fifteen minutes is the shortest interval WorkManager allows for periodic work.
     */
    private static final long INTERVAL_MINUTES = 15;

    private static final String TAG = "NasSyncWorker";

    private static final String WORK_NAME = "nas_sync_work";

    public NasSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * 取消后台工作
     */
    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
        Log.i(TAG, "已取消后台任务");
    }

    /**
     * 调度后台工作
     */
    public static void schedule(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(
                NasSyncWorker.class,
                INTERVAL_MINUTES,
                TimeUnit.MINUTES
        )
                .setConstraints(constraints)
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build();

        // REPLACE cancels any job with the same name and enqueues this one, restarting its
        // schedule. NasSyncService.start calls schedule, so each restart from doWork schedules the
        // work again.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
        );

        Log.i(TAG, "已调度后台任务");
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();

        try {
            // 用户未主动停止且服务之前在运行时，尝试恢复服务
            if (!NasSyncService.isUserStopped(context) && NasSyncService.wasRunning(context)) {
                NasSyncService.start(context);
                Log.i(TAG, "后台任务已请求恢复同步服务");
                return Result.success();
            }

            Log.i(TAG, "用户已停止同步或服务从未启动，跳过本次恢复");
            // Skipping still returns success, so WorkManager does not retry until the next period.
            return Result.success();
        } catch (Exception e) {
            Log.e(TAG, "恢复同步服务失败，稍后重试", e);
            return Result.retry();
        }
    }
}
