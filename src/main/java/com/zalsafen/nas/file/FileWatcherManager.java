/*
 * Keeps one observer per directory path in a map guarded by the instance lock, behind a
 * process-wide singleton. startWatchingDirectory validates a path on the caller's thread, then
 * builds a ScmFileObserver on a three-thread pool and registers it after re-checking the map under
 * the lock. Each observer posts its file events to the main looper as FileEventTask objects. With
 * subdirectory watching on, existing child folders and folders created later get their own
 * observers, and deleted ones are stopped. shutdown stops every observer, clears the singleton and
 * drains the pool.
 */
package com.zalsafen.nas.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 文件监听管理器
 * 管理多个目录的监听，在线程池中创建监听
 */
public class FileWatcherManager {
    private static final String TAG = "FileWatcherManager";
    /**
     * Guarded by the class monitor, which getInstance locks as a static synchronized method and
     * shutdown locks explicitly.
     */
    private static FileWatcherManager instance;
    
    // 监听器映射
    private final Map<String, ScmFileObserver> observers = new HashMap<>();
    
    // 线程池用于处理监听任务
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is not stored, so the singleton keeps no reference to the service that created
     * it.
     */
    private FileWatcherManager(Context context) {
    }

    public static synchronized FileWatcherManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileWatcherManager(context);
        }
        return instance;
    }


    public interface WatchListener {
        void onFileEvent(int event, String path);
        void onDirectoryCreated(String path);
        void onDirectoryDeleted(String path);
    }


    public synchronized void startWatchingDirectory(String directory, boolean watchSubdirectories, WatchListener listener) {
        // First duplicate check, made before submitting; the task re-checks because two calls for
        // one path can both pass here before either observer is registered.
        if (observers.containsKey(directory)) {
            Log.w(TAG, "已经在监听目录: " + directory);
            return;
        }

        File dir = new File(directory);
        if (!dir.exists() || !dir.isDirectory()) {
            Log.e(TAG, "目录不存在或不是有效目录: " + directory);
            return;
        }

        // The task runs after this synchronized method returns, so the instance lock is not held
        // while the observer is built.
        executorService.submit(() -> {
            // The two-argument constructor is non-recursive. Subdirectories that already exist at
            // start are added below.
            ScmFileObserver observer = new ScmFileObserver(directory, ScmFileObserver.ALL_EVENTS);
            
                    observer.setFileChangeListener(new FileChangeListener() {

            @Override
            public void onFileAccessed(String path) {
                mainHandler.post(new FileEventTask(listener, path, (byte) 3));
            }


            @Override
            public void onFileChanged(String path) {
                mainHandler.post(new FileEventTask(listener, path, (byte) 2));
            }


            @Override
            public void onFileCreated(String path) {
                // A new directory is reported right away on this event thread; when recursive, it
                // also gets its own watch through a further submitted task.
                if (new File(path).isDirectory()) {
                    listener.onDirectoryCreated(path);
                    if (watchSubdirectories) {
                        startWatchingDirectory(path, true, listener);
                    }
                }
                mainHandler.post(new FileEventTask(listener, path, (byte) 0));
            }


            @Override
            public void onFileDeleted(String path) {
                // A deleted path no longer exists, so isDirectory is normally false; isWatching
                // catches a folder that had its own entry in the map.
                if (new File(path).isDirectory() || isWatching(path)) {
                    listener.onDirectoryDeleted(path);
                    if (watchSubdirectories) {
                        // Has no effect when the path is not a key, because the removed observer
                        // is then null.
                        stopWatchingDirectory(path);
                    }
                }
                mainHandler.post(new FileEventTask(listener, path, (byte) 1));
            }

            @Override
            public void onFileMovedFrom(int cookie, String path) {
            }

            @Override
            public void onFileMovedTo(int cookie, String path) {
            }
        });
            
            // The re-check, startWatching and put happen under the instance lock, so they act as
            // one step against other tasks and stop calls.
            synchronized (FileWatcherManager.this) {
                if (observers.containsKey(directory)) {
                    return;
                }
                observer.startWatching();
                observers.put(directory, observer);
            }
            Log.i(TAG, "开始监听目录: " + directory);
            if (watchSubdirectories) {
                // listFiles returns null on an I/O error or if the folder vanished, and then no
                // children are queued; otherwise a/ holding b/ and c/ submits two more tasks, each
                // of which recurses again.
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isDirectory()) {
                            startWatchingDirectory(child.getPath(), true, listener);
                        }
                    }
                }
            }
        });
    }


    public void startWatchingDirectory(String directory, WatchListener listener) {
        startWatchingDirectory(directory, false, listener);
    }


    public synchronized void stopWatchingDirectory(String directory) {
        ScmFileObserver observer = observers.remove(directory);
        if (observer != null) {
            observer.stopWatching();
            Log.i(TAG, "停止监听目录: " + directory);
        }
    }


    public synchronized void stopAllWatching() {
        for (Map.Entry<String, ScmFileObserver> entry : observers.entrySet()) {
            entry.getValue().stopWatching();
            Log.i(TAG, "停止监听目录: " + entry.getKey());
        }
        observers.clear();
    }


    /**
     * Not synchronized itself: stopAllWatching takes the instance lock and the singleton is
     * cleared under the class lock, so the two locks are never held together here.
     */
    public void shutdown() {
        stopAllWatching();
        // After this the pool rejects new submissions, so getInstance creates a new instance.
        synchronized (FileWatcherManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        executorService.shutdown();
        try {
            // Waits up to five seconds for pending watch tasks, then interrupts any that are still
            // running.
            if (!executorService.awaitTermination(5, TimeUnit.SECONDS)) {
                executorService.shutdownNow();
                Log.w(TAG, "线程池强制关闭");
            }
        } catch (InterruptedException e) {
            executorService.shutdownNow();
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Returns a copy, so callers can iterate it while watches keep changing.
     */
    public synchronized List<String> getWatchedDirectories() {
        return new ArrayList<>(observers.keySet());
    }


    public synchronized boolean isWatching(String directory) {
        return observers.containsKey(directory);
    }

    public static Handler getMainHandler(FileWatcherManager instance) {
        return instance.mainHandler;
    }
}
