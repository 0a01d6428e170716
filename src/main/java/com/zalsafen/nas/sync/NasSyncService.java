/*
 * An Android service that keeps file syncing running in the foreground. The static helpers send an
 * intent, and onStartCommand dispatches its action to startSync, stopSync, pauseSync, resumeSync,
 * scanAll or restartSync; a null intent or an unknown or null action starts syncing. isRunning
 * makes sure the foreground state is entered once and gates every notification update. Two
 * SharedPreferences flags record whether the service was running and whether the user stopped it,
 * and NasSyncWorker reads them back through wasRunning and isUserStopped. A partial wake lock is
 * taken in onCreate and released in onDestroy.
 */
package com.zalsafen.nas.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.sync.folder.NasFolderSync;
import com.zalsafen.receiver.NetworkChangeReceiver;
import com.zalsafen.receiver.SyncAlarmReceiver;
import com.zalsafen.utils.DynamicColorUtils;
import com.zalsafen.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * 松果同步服务
 * <p></p>
 * 保证点：
 * <p>1. 以前台服务方式，保证服务在后台生存</p>
 * <p>2. 通过 [安卓周期任务] 方式定时恢复意外销毁的同步服务</p>
 * <p></p>
 * 补充说明：
 * <p>WakeLock: 保证手机处于休眠状态时，服务仍然保持对文件变化的监控</p>
 */
public class NasSyncService extends Service {

    public static final String ACTION_PAUSE = "com.zalsafen.nas.sync.ACTION_PAUSE";
    public static final String ACTION_RESTART = "com.zalsafen.nas.sync.ACTION_RESTART";
    public static final String ACTION_RESUME = "com.zalsafen.nas.sync.ACTION_RESUME";
    public static final String ACTION_SCAN = "com.zalsafen.nas.sync.ACTION_SCAN";
    // Actions
    public static final String ACTION_START = "com.zalsafen.nas.sync.ACTION_START";
    public static final String ACTION_STOP = "com.zalsafen.nas.sync.ACTION_STOP";
    private static final String CHANNEL_ID = "nas_sync_channel";
    /**
     * Persisted flags: the first is true while the service runs in the foreground, and the second
     * is true only after an explicit ACTION_STOP.
     */
    private static final String KEY_SERVICE_RUNNING = "service_running";
    private static final String KEY_USER_STOPPED = "user_stopped";
    // Notification
    private static final int NOTIFICATION_ID = 1001;

    // SharedPreferences keys
    private static final String PREFS_NAME = "nas_sync_prefs";
    // Logging
    private static final String TAG = "NasSyncService";
    // Binder for local service binding
    private final IBinder binder = new LocalBinder();
    // Service state
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    // Wake lock for keeping CPU alive
    private PowerManager.WakeLock wakeLock;
    // System services
    private NotificationManager notificationManager;
    /**
     * Assigned in onCreate, and both save methods dereference it, so they depend on onCreate
     * having run first.
     */
    private SharedPreferences sharedPreferences;

    /**
     * 获取WakeLock，保证CPU保持活跃
     */
    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A partial wake lock keeps the CPU running while the screen is off. The lock stays
            // null if PowerManager is unavailable.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "NasSync::WakeLock");
            // Without reference counting, one release frees the lock no matter how often it was
            // acquired. acquire has no timeout, so the lock is held until releaseWakeLock.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
            LogUtils.Debug(TAG, "WakeLock已获取");
        }
    }

    /**
     * 创建通知（支持进度）
     */
    private Notification createNotification(String title, String text,int progress,int progressMax) {
        // 点击通知打开主Activity
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Brings an existing MainActivity forward instead of stacking a new copy on top of it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android releases.
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent rather than creating
        // another one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent, flags
        );

        // 创建暂停按钮
        Intent pauseIntent = new Intent(this, NasSyncService.class);
        pauseIntent.setAction(ACTION_PAUSE);
        // Each PendingIntent uses its own request code (0 for the content tap, 1 for pause, 2 for
        // resume), so the three stay separate.
        PendingIntent pausePendingIntent = PendingIntent.getService(
                this, 1, pauseIntent, flags
        );

        // 创建恢复按钮
        Intent resumeIntent = new Intent(this, NasSyncService.class);
        resumeIntent.setAction(ACTION_RESUME);
        PendingIntent resumePendingIntent = PendingIntent.getService(
                this, 2, resumeIntent, flags
        );

        NotificationCompat.Builder nb = new NotificationCompat.Builder(this,CHANNEL_ID);
        nb.setContentTitle(title);
        nb.setContentText(text);
        nb.setSmallIcon(R.drawable.ic_nav_sync);
        nb.setContentIntent(pendingIntent);
        nb.setOngoing(true);
        // These are the framework values PRIORITY_DEFAULT, CATEGORY_SERVICE and VISIBILITY_PUBLIC.
        nb.setPriority(0);
        nb.setCategory("service");
        nb.setVisibility(1);
        nb.setShowWhen(true);
        nb.setColor(DynamicColorUtils.getPrimaryColor(this));

        // 添加操作按钮
        nb.addAction(R.drawable.ic_watch_pause,"暂停",pausePendingIntent);
        nb.addAction(R.drawable.ic_watch_play,"恢复",resumePendingIntent);
        // A progress bar is shown only when both values are valid. For example, 3 and 10 draw a
        // bar at 3 of 10 with the subtext "3/10", while the simple overload passes -1 and -1, so
        // no bar is shown.
        if (progress >= 0 && progressMax > 0) {
            nb.setProgress(progressMax, progress, false);
            nb.setSubText(progress+"/"+progressMax);
        }
        return nb.build();
    }

    /**
     * 创建简单通知
     */
    private Notification createNotification(String title, String text) {
        return createNotification(title,text,-1,-1);
    }

    /**
     * 创建通知渠道（Android 8.0+）
     */
    private void createNotificationChannel() {
        // Notification channels exist only from API 26. On older versions NotificationCompat
        // ignores CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "松果同步服务",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("文件同步监控服务");
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableLights(false);
            channel.enableVibration(false);
            // With no sound, lights or vibration, status updates change silently.
            channel.setSound(null, null);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 检查用户是否主动停止了同步服务
     */
    public static boolean isUserStopped(Context context) {
        // This returns false if the flag has never been written.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_USER_STOPPED, false);
    }

    /**
     * 便捷方法：暂停同步
     */
    public static void pause(Context context) {
        Intent intent = new Intent(context, NasSyncService.class);
        intent.setAction(ACTION_PAUSE);
        // This delivers ACTION_PAUSE to onStartCommand, creating the service first if needed. In
        // that case isRunning is still false, so the notification text is not updated.
        context.startService(intent);
    }

    /**
     * 暂停同步操作
     */
    private void pauseSync() {
        Log.i(TAG, "暂停同步任务");
        updateNotification("松果同步服务", "已暂停");
        try {
            // A failure is only logged, and the notification already reads paused.
            NasWatcher.getInstance().pause();
        }catch (Exception e){
            LogUtils.Error(TAG,e);
        }
    }

    /**
     * 释放WakeLock
     */
    private void releaseWakeLock() {
        // wakeLock is null when PowerManager was unavailable. The isHeld check skips releasing a
        // lock that is not held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            LogUtils.Debug(TAG, "WakeLock已释放");
        }
    }

    /**
     * 重启同步操作
     */
    private void restartSync() {
        Log.i(TAG, "重启同步任务");
        // Uses the non-user variant, so KEY_USER_STOPPED is written false. It also clears
        // isRunning, which lets the compareAndSet in startForegroundService below succeed and post
        // the notification again.
        stopSync();
        // stopSync records the service as stopped; it runs on, in the foreground, once started again.
        startForegroundService();
        startSync();
    }

    /**
     * 便捷方法：恢复同步
     */
    public static void resume(Context context) {
        Intent intent = new Intent(context, NasSyncService.class);
        intent.setAction(ACTION_RESUME);
        context.startService(intent);
    }

    /**
     * 恢复同步操作
     */
    private void resumeSync() {
        Log.i(TAG, "恢复同步任务");
        updateNotification("松果同步服务", "同步已启动");
        try{
            // A failure is only logged, and the notification already reads started.
            NasWatcher.getInstance().resume();
        }catch (Exception e){
            LogUtils.Error(TAG,e);
        }
    }

    /**
     * 保存服务状态
     */
    private void saveServiceState(boolean running) {
        // apply writes to disk in the background, but readers in the same process through
        // getSharedPreferences see the new value at once.
        sharedPreferences.edit().putBoolean(KEY_SERVICE_RUNNING, running).apply();
    }

    /**
     * 保存用户停止标记
     */
    private void saveUserStopped(boolean stopped) {
        sharedPreferences.edit().putBoolean(KEY_USER_STOPPED, stopped).apply();
    }

    /**
     * 便捷方法：全量扫描
     */
    public static void scan(Context context) {
        Intent intent = new Intent(context, NasSyncService.class);
        intent.setAction(ACTION_SCAN);
        context.startService(intent);
    }

    /**
     * 执行全量扫描
     */
    private void scanAll() {
        Log.i(TAG, "执行全量扫描");
        updateNotification("松果同步服务", "正在扫描文件...");
        try{
            // This runs on the thread that delivered onStartCommand, the main thread. An exception
            // from any folder ends the loop, so the folders after it are not scanned and the
            // notification shows the message.
            for(NasFolderSync sync : NasWatcher.getWatcherList()){
                sync.Scan();
            }
            updateNotification("松果同步服务", "扫描完成");
        }catch (Exception e){
            LogUtils.Error(TAG,e);
            updateNotification("松果同步服务", "扫描失败: " + e.getMessage());
        }
    }

    /**
     * 便捷方法：启动同步服务
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NasSyncService.class);
        intent.setAction(ACTION_START);

        // From API 26 a foreground-service start is needed. ACTION_START then reaches
        // startForegroundService, which calls startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context,intent);
        } else {
            context.startService(intent);
        }

        // 调度后台任务
        NasSyncWorker.schedule(context);
    }

    /**
     * Starts the service with the given action from a receiver. From API 26 a background app must
     * use a foreground-service start; a start that the system still refuses is logged, not thrown.
     */
    public static void startFromBackground(Context context, String action) {
        // Unlike start, this does not schedule NasSyncWorker.
        Intent intent = new Intent(context, NasSyncService.class);
        intent.setAction(action);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException e) {
            LogUtils.Error(TAG, "重启同步服务失败: " + e.getMessage());
        }
    }

    /**
     * 启动前台服务
     */
    private void startForegroundService() {
        // Only the first caller gets past this check. For example, a second ACTION_START while
        // running skips startForeground and the flag writes but still runs startSync.
        if (isRunning.compareAndSet(false, true)) {
            Notification notification = createNotification("松果同步服务", "正在监控文件变化");
            // After a foreground-service start the system expects startForeground to be called
            // promptly.
            startForeground(NOTIFICATION_ID, notification);
            saveServiceState(true);
            // 标记服务已启动，清除用户停止标记
            saveUserStopped(false);
            Log.i(TAG, "前台服务已启动，userStopped标记已清除");
        }
    }

    /**
     * 启动同步操作
     */
    private void startSync() {
        Log.i(TAG, "启动同步任务");
        updateNotification("松果同步服务", "正在初始化监控...");
        try{
            // The two receivers are registered before the watcher starts. An exception at any step
            // skips the remaining steps and puts the error message in the notification.
            SyncAlarmReceiver.register(this);
            NetworkChangeReceiver.register(getApplicationContext());
            NasWatcher.getInstance().start();
            updateNotification("松果同步服务", "同步已启动");
        }catch (Exception e){
            LogUtils.Error(TAG,e);
            updateNotification("松果同步服务", "启动失败: " + e.getMessage());
        }
    }

    /**
     * 便捷方法：停止同步服务，并取消后台任务
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, NasSyncService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);

        // Cancelling the worker stops its periodic checks from starting the service again.
        NasSyncWorker.cancel(context);
    }

    /**
     * 停止同步操作：关闭监控
     *
     * @param byUser 是否是用户主动停止
     */
    private void stopSync(boolean byUser) {
        Log.i(TAG, "停止同步任务");
        updateNotification("松果同步服务", "正在停止...");
        try{
            // The two flags are written only if unregister and close succeed. On an exception they
            // keep their old values, while isRunning is still cleared below.
            SyncAlarmReceiver.unregister(this);
            NasWatcher.getInstance().close();
            saveServiceState(false);
            saveUserStopped(byUser);
            updateNotification("松果同步服务", "已停止");
        }catch (Exception e){
            LogUtils.Error(TAG,e);
        }
        // isRunning is cleared after the try so the "已停止" update above can still be posted. From
        // then on updateNotification does nothing until the next foreground start.
        isRunning.set(false);
    }

    /**
     * 停止同步：默认为非用户主动停止
     */
    private void stopSync(){
        this.stopSync(false);
    }


    /**
     * 更新通知
     */
    private void updateNotification(String title, String text) {
        // Before startForegroundService and after stopSync nothing is posted. For example, a scan
        // requested while not running shows no notification.
        if (notificationManager != null && isRunning.get()) {
            Notification notification = createNotification(title, text);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 检查服务之前是否在运行
     */
    public static boolean wasRunning(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_SERVICE_RUNNING, false);
    }

    /**
     * 检查服务是否在运行
     */
    public boolean isServiceRunning() {
        return isRunning.get();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Callers in the same process get this instance through LocalBinder.getService.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "同步服务创建");

        // 初始化系统服务
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Both system handles must be set before any start command, because the save methods and
        // notification methods use them.
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // 创建通知渠道
        createNotificationChannel();

        // 获取WakeLock保持CPU活跃
        acquireWakeLock();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "同步服务销毁");

        // 停止同步任务
        stopSync(isUserStopped(this));

        // 释放WakeLock
        releaseWakeLock();

        // 移除通知
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }

        // 更新服务状态
        saveServiceState(false);

        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        Log.w(TAG, "任务被移除，服务将停止");
        super.onTaskRemoved(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without this branch a null intent would go to getAction and throw.
        if (intent == null) {
            Log.w(TAG, "Intent为空，使用默认启动");
            // A sticky restart after the process is killed arrives with a null intent. The
            // foreground state is restored here and syncing is started again.
            startForegroundService();
            startSync();
            return START_STICKY;
        }

        String action = intent.getAction();
        Log.i(TAG, "收到命令: " + action);

        if (ACTION_START.equals(action)) {
            startForegroundService();
            startSync();
        } else if (ACTION_STOP.equals(action)) {
            // The user-stopped flag keeps NasSyncWorker.doWork from restarting the service.
            // stopForeground(true) also removes the notification, and stopSelf then leads to
            // onDestroy.
            stopSync(true);
            stopForeground(true);
            stopSelf();
        } else if (ACTION_PAUSE.equals(action)) {
            pauseSync();
        } else if (ACTION_RESUME.equals(action)) {
            resumeSync();
        } else if (ACTION_SCAN.equals(action)) {
            scanAll();
        }  else if (ACTION_RESTART.equals(action)) {
            restartSync();
        } else {
            // A null action ends up here too, because equals on a constant returns false for null.
            startForegroundService();
            startSync();
        }

        // START_STICKY: 系统在服务被杀死后重新创建，此时Intent为空
        return START_STICKY;
    }

    /**
     * Local binder for service binding
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the running service itself, so bound callers in the same process can call
         * methods such as isServiceRunning.
         */
        public NasSyncService getService() {
            return NasSyncService.this;
        }
    }
}
