/*
 * Checks a server for a newer app build, offers an update or install dialog, downloads the package
 * through the system DownloadManager and hands the file to the system installer. A version check
 * runs on a single-thread executor and parses the JSON into ScmVerInfo. It then queues cleanup of
 * stale packages in the public Downloads folder on that same executor and posts the result to an
 * UpdateCallback on the main looper. Both update-click handlers lead to applyUpdate, which either
 * reuses a complete file named after the build number or starts a download. A static AtomicBoolean
 * allows one download at a time: startDownload sets it, and DownloadWorker polls the download,
 * clears the flag when it ends, fails or times out, and then posts an install prompt or a toast.
 */
package com.zalsafen.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zalsafen.dto.ScmVerInfo;
import com.zalsafen.http.HttpClient;
import com.zalsafen.nas.R;
import com.zalsafen.response.ScmApiDataResponse;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import android.content.DialogInterface;

import unnamed.AlertDialogBuilder;
import unnamed.TaskRunnable2;
import unnamed.UiTask;
import unnamed.UpdateDialogClickListener;

/**
 * App 更新工具类
 * <p>
 * 功能：
 * - 版本检测（后台线程，不阻塞 UI）
 * - 加载提示（手动检测时）
 * - 通知栏下载进度展示
 * - 下载完成弹窗提示用户安装
 */
public class AppUpdateUtils {

    private static final String TAG = "AppUpdateUtils";

    // 后台线程池（单线程，避免并发请求）
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // 是否正在下载
    private static final AtomicBoolean downloading = new AtomicBoolean(false);

    /**
     * 更新检测回调接口
     */
    public interface UpdateCallback {
        /** 检测到新版本 */
        void onUpdateAvailable(ScmVerInfo verInfo);

        /** 已是最新版本 */
        void onNoUpdate();

        /** 检测失败 */
        void onError(Exception e);
    }

    /**
     * 检测是否有新版本（后台线程，不阻塞 UI）
     *
     * @param context  上下文
     * @param url      版本检测接口地址
     * @param callback 回调
     */
    public static void checkUpdate(Context context, String url, UpdateCallback callback) {
        // Hands url, callback and context with tag 0 to TaskRunnable2 on the single-thread
        // executor and returns at once. Queued tasks run one after another, never concurrently.
        executor.execute(new TaskRunnable2(url, callback, context, (byte) 0));
    }

    /**
     * 版本检测的后台部分（在 executor 线程上运行）
     */
    public static void runCheckUpdate(String url, UpdateCallback callback, Context context) {
        // Any exception from the request or the parsing lands in the catch, so the callback gets
        // one of the three results, each posted to the main looper.
        try {
            // 后台线程执行网络请求，不阻塞 UI
            String jsonResult = HttpClient.getInstance().get(url);
            ScmApiDataResponse<ScmVerInfo> response = GsonUtils.jsonToApiDataResponse(jsonResult, ScmVerInfo.class);
            if (response != null && response.isSuccess()) {
                ScmVerInfo verInfo = response.getData();
                // isNewer is given the fixed build 56 to compare against. A null data payload is
                // handled as "no update".
                if (verInfo != null && verInfo.isNewer(56)) {
                    // 有新版本 → 清理本地过期更新包
                    cleanOldApks(context, verInfo.getBuild(), false);
                    notifyUpdateAvailable(callback, verInfo);
                } else {
                    // 已是最新（含手动检测场景，彻底清理所有更新包）
                    cleanOldApks(context, 56, true);
                    notifyNoUpdate(callback);
                }
            } else {
                // A null response or success=false is reported as an error and leaves downloaded
                // packages untouched.
                notifyError(callback, new Exception("Invalid response"));
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
            notifyError(callback, e);
        }
    }

    /**
     * 检测是否有新版本（带加载提示，适用于手动检测场景）
     *
     * @param activity Activity（用于显示加载弹窗）
     * @param callback 回调
     */
    public static void checkUpdateWithLoading(Activity activity, UpdateCallback callback) {
        // Returns without a dialog and without calling back when the Activity is null or
        // finishing.
        if (activity == null || activity.isFinishing()) return;

        // 显示加载提示
        AlertDialog loadingDialog = showLoadingDialog(activity, activity.getString(R.string.toast_checking_update));

        // 后台检测（默认使用统一地址）
        checkUpdate(activity, new UpdateCallback() {
            @Override
            public void onUpdateAvailable(ScmVerInfo verInfo) {
                dismissLoadingDialog(loadingDialog);
                if (callback != null) callback.onUpdateAvailable(verInfo);
            }

            @Override
            public void onNoUpdate() {
                dismissLoadingDialog(loadingDialog);
                if (callback != null) callback.onNoUpdate();
            }

            @Override
            public void onError(Exception e) {
                dismissLoadingDialog(loadingDialog);
                if (callback != null) callback.onError(e);
            }
        });
    }

    /**
     * 检测版本（使用默认地址）
     */
    public static void checkUpdate(Context context, UpdateCallback callback) {
        checkUpdate(context, "http://www.update-server.example/api/SysApp/Ver?code=nas.net&client=50", callback);
    }

    /**
     * 显示更新提示弹窗
     *
     * @param activity 当前 Activity
     * @param verInfo  版本信息
     */
    public static void showUpdateDialog(Activity activity, ScmVerInfo verInfo) {
        // The expected name is built from the server build number, so a package left by an earlier
        // download of the same build is found here.
        File existing = findDownloadedApk(activity, getApkFileName(verInfo));
        // A file that exists but fails the size check falls through to the normal update dialog
        // instead of the install prompt.
        if (existing != null && isApkValid(existing, verInfo)) {
            // 已下载更新包，直接提示安装
            showInstallConfirmDialog(activity, existing, verInfo.isForced());
            return;
        }

        // 未下载或文件不完整 → 显示版本更新弹窗
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.title_update_found, verInfo.getVerInfo()));

        StringBuilder msg = new StringBuilder();
        if (!TextUtils.isNullOrEmpty(verInfo.getRemark())) {
            msg.append(activity.getString(R.string.label_update_content)).append(verInfo.getRemark());
        } else {
            msg.append(activity.getString(R.string.message_update_available));
        }
        // The size line is added only for a positive size; for example, 5,242,880 bytes shows as
        // "5.0 MB".
        if (verInfo.getSize() > 0) {
            msg.append("\n\n").append(activity.getString(R.string.label_apk_size)).append(formatFileSize(verInfo.getSize()));
        }

        builder.params.message = msg.toString();

        // A forced update gets a non-cancelable dialog with only the update button (listener tag
        // 0). An optional one uses tag 1 and adds a remind-later button with no listener.
        if (verInfo.isForced()) {
            builder.params.cancelable = false;
            builder.setPositiveButton(R.string.action_update_now, new UpdateDialogClickListener(activity, verInfo, (byte) 0));
        } else {
            builder.setPositiveButton(R.string.action_update_now, new UpdateDialogClickListener(activity, verInfo, (byte) 1));
            builder.setNegativeButton(R.string.action_remind_later, null);
        }

        builder.show();
    }

    /**
     * 使用 DownloadManager 下载 APK（后台下载 + 通知栏进度）
     */
    private static void startDownload(Context context, String url, String fileName) {
        // compareAndSet lets only one caller move the flag from false to true. A second request
        // while a download is pending gets a toast and enqueues nothing.
        if (!downloading.compareAndSet(false, true)) {
            showToast(context, context.getString(R.string.toast_downloading_background));
            return;
        }

        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The flag has to be cleared on every exit before the worker is enqueued; otherwise no
            // later download could ever start.
            if (dm == null) {
                downloading.set(false);
                showToast(context, context.getString(R.string.toast_download_manager_unavailable));
                return;
            }

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(context.getString(R.string.notification_update_title));
            request.setDescription(context.getString(R.string.notification_update_desc));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // Saving to the public Downloads folder under the build-based name is what lets
            // findDownloadedApk, applyUpdate and cleanOldApks find the file later.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setMimeType("application/vnd.android.package-archive");

            // 允许后台下载
            request.setRequiresCharging(false);
            request.setRequiresDeviceIdle(false);

            // enqueue returns the id the worker needs to query this download. The id and the file
            // name reach DownloadWorker through WorkManager input Data.
            long downloadId = dm.enqueue(request);

            // 启动后台 Worker 轮询下载状态（不阻塞 UI）
            Data inputData = new Data.Builder()
                    .putLong("downloadId", downloadId)
                    .putString("fileName", fileName)
                    .build();

            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                    .setInputData(inputData)
                    .build();

            WorkManager.getInstance(context).enqueue(workRequest);
            showToast(context, context.getString(R.string.toast_download_started));

        } catch (Exception e) {
            // A failure while building or enqueuing resets the flag, just as the null-manager path
            // does.
            downloading.set(false);
            LogUtils.Error(TAG, e);
            showToast(context, context.getString(R.string.toast_download_start_failed));
        }
    }

    // ========================= 下载 Worker =========================

    /**
     * 后台下载监控 Worker（轮询 DownloadManager 状态）
     * - 每 2 秒检查一次，不占用 CPU
     * - 可在后台运行，不阻塞 UI
     * - 最多等待 10 分钟
     */
    public static class DownloadWorker extends Worker {

        private static final String TAG = "DownloadWorker";
        private static final int POLL_INTERVAL_MS = 2000;
        /**
         * 10 × 60 × 1000 = 600,000 ms. With a 2,000 ms step, the loop makes at most 300 status
         * queries before timing out.
         */
        private static final int MAX_DOWNLOAD_WAIT_MS = 10 * 60 * 1000; // 10分钟

        public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            // -1 is the default when the key is missing and means there is no download to watch.
            // The flag is cleared so later downloads are not locked out.
            long downloadId = getInputData().getLong("downloadId", -1);
            String fileName = getInputData().getString("fileName");

            if (downloadId == -1) {
                getDownloadingFlag().set(false);
                return Result.failure();
            }

            try {
                DownloadManager dm = (DownloadManager) getApplicationContext()
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                if (dm == null) {
                    getDownloadingFlag().set(false);
                    return Result.failure();
                }

                // 轮询下载状态（不阻塞 UI）
                int waitTime = 0;
                // waitTime counts only the sleeps, not the time spent querying, so the real wait
                // runs slightly past the limit.
                while (waitTime < MAX_DOWNLOAD_WAIT_MS) {
                    // Pending, running and paused states fall through to the sleep. A download the
                    // manager no longer lists reads as STATUS_FAILED through queryDownloadStatus
                    // and ends the loop.
                    int status = getDownloadStatus(dm, downloadId);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        getDownloadingFlag().set(false);
                        // The flag is cleared before the file lookup, so a new download can be
                        // requested even if no file is found. apkFile may still be null after both
                        // lookups, which dispatchDownloadCompleted turns into a toast.
                        File apkFile = findDownloadedApkFile(getApplicationContext(), fileName);
                        if (apkFile == null) {
                            // 尝试寻找下载的 APK（可能文件名略有不同）
                            apkFile = findLatestApk(fileName);
                        }
                        // 在主线程通知前台弹窗提示安装
                        notifyDownloadCompleted(getApplicationContext(), apkFile);
                        return Result.success();
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        getDownloadingFlag().set(false);
                        // showMessage posts the toast to the main looper because doWork runs on a
                        // background thread, where a Toast cannot be shown directly.
                        showMessage(getApplicationContext(), getApplicationContext().getString(R.string.toast_download_failed));
                        return Result.failure();
                    }
                    // 等待下次轮询
                    Thread.sleep(POLL_INTERVAL_MS);
                    waitTime += POLL_INTERVAL_MS;
                }

                // 超时
                getDownloadingFlag().set(false);
                showMessage(getApplicationContext(), getApplicationContext().getString(R.string.toast_download_timeout));
                return Result.failure();

            } catch (Exception e) {
                LogUtils.Error(TAG, e);
                // Any exception, including an interrupt during the sleep, returns retry, so
                // WorkManager runs doWork again later with the same downloadId and file name.
                return Result.retry();
            }
        }
    }

    /**
     * 查找已下载的 APK 文件（供 Worker 使用）
     */
    private static File findDownloadedApkFile(Context context, String fileName) {
        return findDownloadedApk(context, fileName);
    }

    /**
     * 查找最新下载的 APK（供 Worker 使用）
     */
    private static File findLatestApk(String hint) {
        return findLatestApkByName(hint);
    }

    // ========================= 更新检测结果分发 =========================

    private static void notifyUpdateAvailable(UpdateCallback callback, ScmVerInfo verInfo) {
        // Posted to the main looper so the callback runs on the UI thread rather than on the
        // executor.
        new Handler(Looper.getMainLooper()).post(new UiTask(callback, verInfo, (byte) 19));
    }

    /**
     * Public entry point that ignores a null callback; notifyNoUpdate makes the same null check
     * inline.
     */
    public static void dispatchUpdateAvailable(UpdateCallback callback, ScmVerInfo verInfo) {
        if (callback != null) callback.onUpdateAvailable(verInfo);
    }

    private static void notifyNoUpdate(UpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onNoUpdate();
        });
    }

    private static void notifyError(UpdateCallback callback, Exception e) {
        new Handler(Looper.getMainLooper()).post(new UiTask(callback, e, (byte) 20));
    }

    public static void dispatchError(UpdateCallback callback, Exception e) {
        if (callback != null) callback.onError(e);
    }

    // ========================= UI / 安装 =========================

    /**
     * 安装 APK（通过 Uri 调用，如用户手动选择文件时）
     *
     * @param context Context
     * @param apkUri  APK 的 Uri
     */
    public static void installApk(Context context, Uri apkUri) {
        if (apkUri == null) {
            showToast(context, context.getString(R.string.toast_install_path_invalid));
            return;
        }
        // A content Uri is handed to the installer as is, after only the permission check. Any
        // other scheme is treated as a file path and goes through FileProvider in installApkFile.
        if ("content".equals(apkUri.getScheme())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !context.getPackageManager().canRequestPackageInstalls()) {
                showInstallPermissionDialog(context);
                return;
            }
            startInstaller(context, apkUri);
            return;
        }
        File apkFile = new java.io.File(apkUri.getPath());
        if (!apkFile.exists()) {
            showToast(context, context.getString(R.string.toast_install_not_exist));
            return;
        }
        installApkFile(context, apkFile);
    }

    /**
     * 安装指定路径的 APK
     *
     * @param context  Context
     * @param apkPath  APK 文件路径
     */
    public static void installApk(Context context, String apkPath) {
        java.io.File apkFile = new java.io.File(apkPath);
        if (!apkFile.exists()) {
            showToast(context, context.getString(R.string.toast_install_not_exist));
            return;
        }
        installApkFile(context, apkFile);
    }

    /**
     * 安装 APK 文件（统一入口，处理权限检查和 Intent 启动）
     *
     * @param context     Context
     * @param apkFile     APK 文件
     */
    private static void installApkFile(Context context, java.io.File apkFile) {
        // 检查安装权限（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without the unknown-sources grant on Android 8.0+, the user is sent to the settings
            // dialog. The install is not resumed afterwards, so it must be triggered again.
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                showInstallPermissionDialog(context);
                return;
            }
        }

        Uri fileUri;
        try {
            // getUriForFile throws when the file lies outside the paths configured for the
            // provider with authority packageName + ".fileprovider". That case is reported as an
            // inaccessible path.
            fileUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", apkFile);
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
            showToast(context, context.getString(R.string.toast_install_path_inaccessible));
            return;
        }
        startInstaller(context, fileUri);
    }

    /**
     * 以可读的 Uri 启动系统安装界面
     */
    private static void startInstaller(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it must come before addFlags. NEW_TASK lets a
        // non-Activity context start the installer, and the read grant lets the installer open the
        // Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
            showToast(context, context.getString(R.string.toast_install_failed));
        }
    }

    /**
     * 获取 APK 文件名
     */
    private static String getApkFileName(ScmVerInfo verInfo) {
        // For example, build 57 gives "Nas.Net_v57.apk". parseApkVersion and cleanOldApks depend
        // on this prefix and suffix.
        return "Nas.Net_v" + verInfo.getBuild() + ".apk";
    }

    /**
     * 查找已下载的 APK 文件
     */
    private static File findDownloadedApk(Context context, String fileName) {
        // Checks only that the file exists; completeness is judged separately by isApkValid. Any
        // error reading external storage yields null.
        try {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File apkFile = new File(downloadDir, fileName);
            if (apkFile.exists()) {
                return apkFile;
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * 按模式查找最新的 APK（供 DownloadWorker 使用）
     */
    private static File findLatestApkByName(String prefix) {
        try {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The ".apk" suffix is stripped from the hint so variants also match:
            // "Nas.Net_v57.apk" matches any name starting with "Nas.Net_v57". A null hint matches
            // nothing, and the last entry in listFiles order is returned.
            File[] files = downloadDir.listFiles((dir, name) -> prefix != null && name.startsWith(prefix.replace(".apk", "")));
            if (files != null && files.length > 0) {
                return files[files.length - 1];
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
        return null;
    }

    /**
     * 检查 APK 文件是否有效（大小匹配）
     */
    private static boolean isApkValid(File apkFile, ScmVerInfo verInfo) {
        // A missing or empty file is never valid. When the server gives a positive size, the byte
        // count must match it exactly; otherwise any non-empty file passes.
        if (apkFile == null || !apkFile.exists() || apkFile.length() == 0) return false;
        if (verInfo != null && verInfo.getSize() > 0) {
            return apkFile.length() == verInfo.getSize();
        }
        return true;
    }

    /**
     * 显示安装权限对话框
     */
    private static void showInstallPermissionDialog(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.title_install_permission);
        builder.setMessage(R.string.message_install_permission);
        builder.setPositiveButton(R.string.action_go_settings, (dialog, which) -> {
                    // 跳转到"安装未知应用"设置页
                    try {
                        // This string is the platform's ACTION_MANAGE_UNKNOWN_APP_SOURCES action;
                        // the package: Uri opens the per-app page for this app.
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                Uri.parse("package:" + context.getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.Error(TAG, e);
                        showToast(context, context.getString(R.string.toast_settings_unavailable));
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    /**
     * 显示安装确认对话框
     */
    private static void showInstallConfirmDialog(Activity activity, File apkFile, boolean isForced) {
        if (activity == null || activity.isFinishing()) return;

        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.title_install_new);
        builder.setMessage(R.string.message_install_ready);
        // A forced install cannot be dismissed and has no install-later button. The install still
        // goes through the permission check in installApkFile.
        builder.params.cancelable = !isForced;

        if (isForced) {
            builder.setPositiveButton(R.string.action_install_now, (dialog, which) -> installApkFile(activity, apkFile));
        } else {
            builder.setPositiveButton(R.string.action_install_now, (dialog, which) -> installApkFile(activity, apkFile))
                    .setNegativeButton(R.string.action_install_later, null);
        }

        builder.show();
    }

    /**
     * 查询下载状态
     */
    private static int queryDownloadStatus(DownloadManager dm, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = dm.query(query);
        // Defaults to STATUS_FAILED, so a missing row or status column ends DownloadWorker's loop
        // as a failure instead of polling until the timeout.
        int status = DownloadManager.STATUS_FAILED;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (columnIndex >= 0) {
                    status = cursor.getInt(columnIndex);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * 格式化文件大小
     */
    private static String formatFileSize(long size) {
        // Thresholds are powers of 1024; for example, 1023 gives "1023 B" and 1536 gives "1.5 KB".
        // String.format uses the default locale, so the decimal separator follows it.
        if (size < 1024) return size + " B";
        if (size < 1024 * 1024) return String.format("%.1f KB", size / 1024.0);
        if (size < 1024 * 1024 * 1024) return String.format("%.1f MB", size / (1024.0 * 1024));
        return String.format("%.1f GB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * 显示 Toast
     */
    private static void showToast(Context context, String message) {
        // Toast needs a thread with a Looper, which is why background callers go through
        // showMessage.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载弹窗
     */
    private static AlertDialog showLoadingDialog(Context context, String message) {
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        layout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // dpToPx multiplies by screen density, so 20 dp at density 2.0 gives 40 px.
        int padding = dpToPx(context, 20);
        layout.setPadding(padding, padding, padding, padding);

        android.widget.ProgressBar progressBar = new android.widget.ProgressBar(context);
        layout.addView(progressBar, new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

        android.widget.TextView textView = new android.widget.TextView(context);
        textView.setText(message);
        textView.setTextSize(15);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dpToPx(context, 16);
        layout.addView(textView, params);

        AlertDialogBuilder builder = new AlertDialogBuilder(context)
                .setView(layout);
        // Cancelable, so the user can close the wait dialog. The check keeps running, and
        // dismissDialog later skips a dialog that is no longer showing.
        builder.params.cancelable = true;
        AlertDialog loadingDialog = builder.create();
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭加载弹窗
     */
    private static void dismissLoadingDialog(AlertDialog dialog) {
        dismissDialog(dialog);
    }

    private static void dismissDialog(AlertDialog dialog) {
        try {
            // Skips null or already closed dialogs and swallows exceptions, such as a window whose
            // Activity is gone, so delivering a result never fails here.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private static int dpToPx(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }
    // ========================= DownloadWorker 辅助方法 =========================

    private static AtomicBoolean getDownloadingFlag() {
        return downloading;
    }

    private static int getDownloadStatus(DownloadManager dm, long downloadId) {
        return queryDownloadStatus(dm, downloadId);
    }

    private static void showMessage(Context context, String message) {
        // Posts to the main looper because DownloadWorker calls this from its background thread.
        new Handler(Looper.getMainLooper()).post(() -> showToast(context, message));
    }

    // ========================= AppUpdateUtils 辅助方法 =========================

    public static int getDownloadProgress(Context context, long downloadId) {
        // Returns 0 when the manager is missing, the id has no row, or the total size is not yet
        // known (0 or less). For example, 512 of 2048 bytes gives 512 × 100 / 2048 = 25.
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) return 0;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = dm.query(query);
        int progress = 0;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int downloaded = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (totalBytes > 0) progress = (int) (downloaded * 100L / totalBytes);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }

    /**
     * Runs on the main looper so the dialog or toast appears on the UI thread, since the worker
     * calls this from a background thread.
     */
    private static void notifyDownloadCompleted(Context context, File apkFile) {
        // 在主线程处理：前台有 Activity 时弹窗提示安装，否则仅显示 Toast
        new Handler(Looper.getMainLooper()).post(new UiTask(apkFile, context, (byte) 18));
    }

    public static void dispatchDownloadCompleted(Context context, File apkFile) {
        // The install dialog appears only when ActivityTracker.getCurrentActivity returns an
        // Activity and the file exists. It is always offered with an install-later button; in
        // every other case the user gets only a toast.
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity != null && apkFile != null && apkFile.exists()) {
            showInstallConfirmDialog(activity, apkFile, false);
            return;
        }
        showToast(context, context.getString(R.string.toast_update_downloaded));
    }

    /**
     * 解析 APK 文件名中的版本号
     * 支持格式：
     * - Nas.Net_v{versionCode}.apk
     * - Nas.Net_v{versionCode}-release.apk
     * - Nas.Net_v{versionCode}-debug.apk
     *
     * @param fileName APK文件名
     * @return 版本号，无法解析返回 -1
     */
    private static int parseApkVersion(String fileName) {
        try {
            // 9 is the length of the "Nas.Net_v" prefix. For example, "Nas.Net_v57-release.apk"
            // gives "57-release", which is cut at the dash to "57". A name without ".apk", or
            // shorter than the prefix, throws and falls through to -1.
            String versionStr = fileName.substring(9, fileName.lastIndexOf(".apk"));
            int dashIndex = versionStr.indexOf('-');
            // dashIndex > 0 cuts only when at least one character comes before the dash. A leading
            // dash leaves the string whole, and it then fails isInteger.
            if (dashIndex > 0) {
                versionStr = versionStr.substring(0, dashIndex);
            }
            if (TextUtils.isInteger(versionStr)) {
                return Integer.parseInt(versionStr);
            }
        } catch (Exception e) {
            // 格式不匹配
        }
        return -1;
    }

    // ==================== 工具方法 ====================

    /**
     * 清理安装包
     * <p>
     * 在版本检测流程中调用：
     * <ul>
     *   <li>有新版本（{@code includeLatest=false}）：仅清除旧版本更新包，
     *       保留最新版本以供安装</li>
     *   <li>已是最新（{@code includeLatest=true}，{@code latestBuild=56}）：
     *       清除所有更新包（包括最新版本，因为已安装）</li>
     * </ul>
     *
     * @param context    应用上下文
     * @param latestBuild 最新版本号
     * @param includeLatest true=清除所有包（已是最新）；false=仅清除旧版本（有新版）
     */
    public static void cleanOldApks(Context context, int latestBuild, boolean includeLatest) {
        // Runs on the same single-thread executor as the version checks, so cleanup never overlaps
        // a check and the caller never waits on file I/O.
        executor.execute(() -> {
            try {
                File downloadDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);
                File[] allFiles = downloadDir.listFiles((dir, name) -> name.startsWith("Nas.Net_v") && name.endsWith(".apk"));
                if (allFiles == null) return;
                for (File file : allFiles) {
                    int fileBuild = parseApkVersion(file.getName());
                    // Unparsable names (-1) and build 0 are skipped, so files the parser cannot
                    // read are never deleted.
                    if (fileBuild < 1) continue; // 格式无法识别，跳过
                    // 已是最新 → 清除所有（含当前版本）
                    // 有新版 → 仅清除旧版本（严格小于最新版本号）
                    boolean shouldDelete = fileBuild < latestBuild
                            || (includeLatest && fileBuild <= latestBuild);
                    if (shouldDelete) {
                        boolean deleted = file.delete();
                        LogUtils.Info(TAG, "清理过期更新包：" + file.getName()
                                + " -> " + deleted);
                    }
                }
            } catch (Exception e) {
                LogUtils.Error(TAG, e);
            }
        });
    }

    /**
     * 获取当前版本号
     */
    public static int getCurrentVersionCode(Context context) {
        try {
            // Any lookup failure returns 0; getCurrentVersionName falls back to "Unknown" the same
            // way.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取当前版本名称
     */
    public static String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "Unknown";
        }
    }

    /**
     * "Update now" of a forced update.
     */
    public static void onUpdateNowClicked(Activity activity, ScmVerInfo verInfo, DialogInterface dialog, int which) {
        // Same action as onUpdateClicked; the dialog and the button index are not used.
        applyUpdate(activity, verInfo);
    }

    /**
     * "Update now" of an optional update.
     */
    public static void onUpdateClicked(Activity activity, ScmVerInfo verInfo, DialogInterface dialog, int which) {
        applyUpdate(activity, verInfo);
    }

    public static boolean isDownloading() {
		// Reads the shared flag that startDownload sets and that DownloadWorker or startDownload's
		// error paths clear.
		return downloading.get();
	}

    private static void applyUpdate(Activity activity, ScmVerInfo verInfo) {
        String fileName=getApkFileName(verInfo);
    	File existing = findDownloadedApk(activity, fileName);
        // A complete file goes straight to the install prompt. An incomplete one is deleted only
        // when no download is pending, because a pending download may still be writing that file.
        if (existing != null) {
            if (isApkValid(existing, verInfo)) {
                // 已下载更新包，直接提示安装
                showInstallConfirmDialog(activity, existing, verInfo.isForced());
                return;
            }
            // 文件不完整且未在下载中，删除后重新下载
            if (!downloading.get()) existing.delete();
        }
        String url=verInfo.getUrl();
        // If a download is already pending, startDownload only shows the background-download
        // toast.
        startDownload(activity, url, fileName);
	}
}
