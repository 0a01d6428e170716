/*
 * Runs as a foreground service that turns start intents into watch requests on the shared
 * FileWatcherManager. Each intent carries an action: START_WATCHING, STOP_WATCHING or STOP_ALL.
 * The first two also carry a "directory" extra, and the static startService and stopService
 * helpers build these intents. Every file event from a watched directory rewrites the one
 * foreground notification with the file's name. STOP_ALL ends the service, and its onDestroy then
 * shuts the manager down.
 */
package com.zalsafen.nas.file;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * 文件监听前台服务
 * 负责在后台持续监听文件系统变化
 */
public class FileMonitorService extends Service {
    private static final String TAG = "FileMonitorService";
    private static final String CHANNEL_ID = "file_monitor_channel";
    private static final int NOTIFICATION_ID = 1001;
    
    /**
     * Set in onCreate, so it is non-null whenever onStartCommand runs; after onDestroy the manager
     * has cleared its singleton and a later onCreate obtains a fresh one.
     */
    private FileWatcherManager fileWatcherManager;
    
    // 监听的目录列表
    private final List<String> watchedDirectories = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "文件监听服务创建");
        
        fileWatcherManager = FileWatcherManager.getInstance(this);
        createNotificationChannel();
        // Promotes the service before any intent is handled, since on API 26+ a service started
        // through startForegroundService must call startForeground promptly; the channel has to
        // exist first, hence the order.
        startForeground(NOTIFICATION_ID, createNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "文件监听服务启动");

        // A null intent arrives when the system restarts the sticky service; no directories are
        // watched again in that case, because the list lives only in memory.
        if (intent != null) {
            String action = intent.getAction();
            if ("START_WATCHING".equals(action)) {
                String directory = intent.getStringExtra("directory");
                if (directory != null) {
                    startWatchingDirectory(directory);
                }
            } else if ("STOP_WATCHING".equals(action)) {
                String directory = intent.getStringExtra("directory");
                if (directory != null) {
                    stopWatchingDirectory(directory);
                }
            } else if ("STOP_ALL".equals(action)) {
                stopAllWatching();
                // stopSelf leads to onDestroy, which calls shutdown on the manager after the
                // watches were already stopped above.
                stopSelf();
            }
        }

        // 如果服务被系统杀死，会自动重启
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes any bindService attempt fail, so the service is driven only by
        // start intents.
        return null; // 不需要绑定
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "文件监听服务销毁");
        
        if (fileWatcherManager != null) {
            // shutdown can wait up to five seconds for queued watch tasks, and it does so on the
            // main thread.
            fileWatcherManager.shutdown();
        }
    }

    /**
     * 开始监听指定目录
     */
    private void startWatchingDirectory(String directory) {
        // Only existence is checked here; the manager separately rejects paths that are not
        // directories or are already watched.
        File dir = new File(directory);
        if (!dir.exists()) {
            Log.e(TAG, "目录不存在: " + directory);
            return;
        }

        // Subdirectory watching is always requested, so existing and newly created subfolders each
        // get their own observer.
        fileWatcherManager.startWatchingDirectory(directory, true, new FileWatcherManager.WatchListener() {
            @Override
            public void onFileEvent(int event, String path) {
                Log.d(TAG, "文件事件: " + event + ", 路径: " + path);
                // Runs on the main thread, because onFileEvent is delivered through a
                // FileEventTask posted to the main Handler; getName keeps the last path segment,
                // e.g. /sdcard/a/b.txt shows b.txt.
                updateNotification("检测到文件变化: " + new File(path).getName());
            }

            @Override
            public void onDirectoryCreated(String path) {
                // Called directly on the thread that delivers the file-system event, not through
                // the main Handler.
                Log.d(TAG, "目录创建: " + path);
            }

            @Override
            public void onDirectoryDeleted(String path) {
                Log.d(TAG, "目录删除: " + path);
            }
        });
        
        // Recorded as soon as the request is handed over, whatever the manager decides; the
        // observer itself is created later on the manager's pool.
        watchedDirectories.add(directory);
        Log.i(TAG, "开始监听目录: " + directory);
    }

    /**
     * 停止监听指定目录
     */
    private void stopWatchingDirectory(String directory) {
        fileWatcherManager.stopWatchingDirectory(directory);
        watchedDirectories.remove(directory);
        Log.i(TAG, "停止监听目录: " + directory);
    }

    /**
     * 停止所有监听
     */
    private void stopAllWatching() {
        fileWatcherManager.stopAllWatching();
        watchedDirectories.clear();
        Log.i(TAG, "停止所有监听");
    }

    /**
     * 创建通知渠道
     */
    private void createNotificationChannel() {
        // Notification channels exist only from API 26; older versions rely on the builder
        // priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "文件监控服务",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("文件系统变化监控服务");
            
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 创建前台服务通知
     */
    private Notification createNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle("文件监控服务");
        builder.setContentText("正在监控文件系统变化");
        builder.setSmallIcon(android.R.drawable.ic_menu_upload);
        // -1 equals PRIORITY_LOW, which takes effect only below API 26, where there is no channel
        // importance.
        builder.setPriority(-1); // 低优先级
        
        return builder.build();
    }

    /**
     * 更新通知内容
     */
    private void updateNotification(String contentText) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle("文件监控服务");
        builder.setContentText(contentText);
        builder.setSmallIcon(android.R.drawable.ic_menu_upload);
        builder.setPriority(-1); // 低优先级
        
        Notification notification = builder.build();
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            // Reusing NOTIFICATION_ID replaces the foreground notification in place instead of
            // adding a second one.
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 静态方法用于启动服务
     */
    public static void startService(Context context, String directory) {
        Intent intent = new Intent(context, FileMonitorService.class);
        intent.setAction("START_WATCHING");
        intent.putExtra("directory", directory);
        
        // From API 26 this start must go through startForegroundService, which pairs with the
        // startForeground call in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 静态方法用于停止服务
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, FileMonitorService.class);
        intent.setAction("STOP_ALL");
        // STOP_ALL stops every watch, then the service and its foreground notification.
        context.startService(intent);
    }
}
