/*
 * Runs one background job behind a progress dialog built in code, then switches the dialog from a
 * spinner to a success or failure panel. A Builder collects the title, loading text, Callable,
 * result Callback and options, and its start() checks them and hands them to a private instance.
 * That instance shows the dialog on the main thread, runs the Callable on an executor, and posts
 * the outcome back through a main-looper Handler, where the callback supplies the detail text. The
 * confirm button, the cancel button, back or outside-touch cancel and auto-close all end in
 * safeDismiss, and the close hook runs at most once per instance.
 */
package com.zalsafen.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.AlertDialogBuilder;
import unnamed.AppLog;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * R is the Callable's result type; one instance serves a single run and is never reused.
 */
public class ScmProgressTask<R> {

    // ---- Callbacks the caller can implement ----

    public interface Callback<R> {
        // return: 结果区显示的提示文案
        String onSuccess(R result);
        /**
         * Returns the detail text for the failure panel; if this throws, deliverResult falls back
         * to the throwable's message, or to its simple class name when the message is null.
         */
        String onError(Throwable t);
    }

    /**
     * Adapts Callback<Void> to a no-argument onSuccess for tasks set with setSimpleTask; onError
     * is still left for the subclass to implement.
     */
    public static abstract class SimpleCallback implements Callback<Void> {
        /**
         * The Void result is always null here, so it is dropped before the call is forwarded.
         */
        @Override public String onSuccess(Void result) { return onSuccess(); }
        public abstract String onSuccess();
    }

    // =========================================================
    // Builder entry
    // =========================================================
    public static <R> Builder<R> with(Context context) {
        // R is inferred from the call site, so a caller may need an explicit type argument such as
        // with<Void> to use SimpleCallback.
        return new Builder<>(context);
    }

    /**
     * Holds settings only; nothing is shown or run until start() is called.
     */
    public static class Builder<R> {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mLoadingMessage;
        private Callable<R> mTask;
        private Callback<R> mCallback;
        private Runnable mOnClose;
        private boolean mCancelable = false;
        private boolean mAutoCloseOnSuccess = false;
        /**
         * Stays null unless set, in which case start() uses the shared default pool.
         */
        private Executor mExecutor;

        public Builder(Context context) {
            mContext = context;
        }

        // 标题
        public Builder<R> setTitle(int resId) { return setTitle(mContext.getText(resId)); }
        public Builder<R> setTitle(CharSequence title) { mTitle = title; return this; }

        // 加载区提示语
        public Builder<R> setLoadingMessage(int resId) { return setLoadingMessage(mContext.getText(resId)); }
        public Builder<R> setLoadingMessage(CharSequence msg) { mLoadingMessage = msg; return this; }

        // 指定后台任务。
        public Builder<R> setTask(Callable<R> task) { mTask = task; return this; }

        // 不关心返回值的便捷写法。
        public Builder<R> setSimpleTask(Runnable task) {
            // Wraps the Runnable so it fits Callable<R>; the success callback then receives null
            // as its result.
            mTask = () -> {
                task.run();
                return null;
            };
            return this;
        }

        // 结果回调（成功 / 失败）。
        public Builder<R> setCallback(Callback<R> callback) { mCallback = callback; return this; }

        // 任务结束或弹窗关闭时执行（只执行一次）；可空。
        public Builder<R> setOnClose(Runnable onClose) { mOnClose = onClose; return this; }

        // 是否允许取消（默认不可取消）；可取消时显示取消按钮。
        public Builder<R> setCancelable(boolean cancelable) { mCancelable = cancelable; return this; }

        // 成功时是否自动关闭（默认停留展示结果等待用户确认）。
        public Builder<R> setAutoCloseOnSuccess(boolean autoClose) { mAutoCloseOnSuccess = autoClose; return this; }

        // 后台执行器（默认内置缓存线程池）。
        public Builder<R> setExecutor(Executor executor) { mExecutor = executor; return this; }

        // 启动任务流程。
        public void start() {
            // A missing task or callback is only logged: no dialog is shown, no work runs and
            // onClose is never called.
            if (mTask == null) {
                AppLog.error("ScmProgressTask: task must be set via setTask/setSimpleTask");
                return;
            }
            if (mCallback == null) {
                AppLog.error("ScmProgressTask: callback must be set");
                return;
            }
            // Each start() builds a fresh instance, so calling it twice on one Builder runs the
            // task twice with two dialogs.
            Executor executor = mExecutor != null ? mExecutor : sDefaultExecutor;
            new ScmProgressTask<>(mContext, mTitle, mLoadingMessage, mTask, mCallback,
                    mCancelable, mAutoCloseOnSuccess, mOnClose, executor).start();
        }
    }

    // =========================================================
    // Implementation
    // =========================================================

    private static final Executor sDefaultExecutor = Executors.newCachedThreadPool(new ProgressThreadFactory());

    private final Context mContext;
    private final CharSequence mTitle;
    private final CharSequence mLoadingMessage;
    private final Callable<R> mTask;
    private final Callback<R> mCallback;
    private final Runnable mOnClose;
    private final boolean mCancelable;
    private final boolean mAutoCloseOnSuccess;
    private final Executor mExecutor;

    /**
     * Every UI step and the result delivery go through this main-looper handler, whatever thread
     * called start().
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());

    // UI
    private AlertDialog mDialog;
    /**
     * The view fields below are set in buildAndShow and read by showResult, so showResult must not
     * run before buildAndShow.
     */
    private LinearLayout mLoadingContainer;
    private TextView mMessageView;
    private ProgressBar mProgressBar;
    private LinearLayout mResultContainer;
    /**
     * Guards fireOnClose; it is set before the hook runs, so even a throwing hook is not called
     * again.
     */
    private boolean mOnCloseFired = false;

    private ScmProgressTask(Context context, CharSequence title, CharSequence loadingMessage,
                            Callable<R> task, Callback<R> callback,
                            boolean cancelable, boolean autoCloseOnSuccess, Runnable onClose,
                            Executor executor) {
        mContext = context;
        mTitle = title;
        mLoadingMessage = loadingMessage;
        mTask = task;
        mCallback = callback;
        mCancelable = cancelable;
        mAutoCloseOnSuccess = autoCloseOnSuccess;
        mOnClose = onClose;
        mExecutor = executor;
    }

    /**
     * The ordering makes building come before delivery: off the main thread the build is posted
     * before the task is queued, and the result is posted later to the same handler, so FIFO order
     * runs the build first; on the main thread the build is synchronous.
     */
    private void start() {
        // 先展示加载中的弹窗，再在后台线程执行任务；结果回到主线程更新 UI。
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMain.post(this::buildAndShow);
        } else {
            buildAndShow();
        }
        // Runs even if the dialog later fails to show, so the task's side effects happen
        // regardless of the UI.
        mExecutor.execute(this::runTask);
    }

    /**
     * Runs on an executor thread and touches no views; it only captures the outcome.
     */
    private void runTask() {
        R result = null;
        Throwable error = null;
        try {
            // Throwable is caught, Errors included, so any failure still reaches the error panel
            // instead of killing the worker thread.
            result = mTask.call();
        } catch (Throwable t) {
            error = t;
        }
        final R finalResult = result;
        final Throwable finalError = error;
        // Locals are copied into finals because the lambda can only capture effectively final
        // values.
        mMain.post(() -> deliverResult(finalResult, finalError));
    }

    // =========================================================
    // UI: 加载 ↔ 结果 两态切换；底部按钮的文案/行为随状态切换
    // =========================================================

    private void buildAndShow() {
        Context context = mContext;

        // getDimension returns pixels as a float; the int cast truncates, for example 15.75
        // becomes 15.
        int padding = (int) context.getResources().getDimension(com.zalsafen.nas.R.dimen.spacing_large);
        int padding2 = (int) context.getResources().getDimension(com.zalsafen.nas.R.dimen.spacing_xxxlarge);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding2, padding2, padding2, padding2);

        // ---- 加载区域 ----
        mLoadingContainer = new LinearLayout(context);
        mLoadingContainer.setOrientation(LinearLayout.VERTICAL);
        mLoadingContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mLoadingContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Both containers live in one root layout, and state changes only flip their visibility,
        // so the dialog is never rebuilt.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        int spinnerSize = (int) context.getResources().getDimension(com.zalsafen.nas.R.dimen.icon_size_xlarge);
        LinearLayout.LayoutParams spinnerParam = new LinearLayout.LayoutParams(spinnerSize, spinnerSize);
        spinnerParam.gravity = Gravity.CENTER_HORIZONTAL;
        spinnerParam.bottomMargin = padding;
        mProgressBar.setLayoutParams(spinnerParam);
        mLoadingContainer.addView(mProgressBar);

        mMessageView = new TextView(context);
        mMessageView.setTextColor(ContextCompat.getColor(context, com.zalsafen.nas.R.color.text_primary));
        mMessageView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(com.zalsafen.nas.R.dimen.text_size_body));
        // A null loading message becomes an empty string, leaving the spinner alone with a blank
        // text line.
        mMessageView.setText(mLoadingMessage != null ? mLoadingMessage : "");
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadingContainer.addView(mMessageView);

        root.addView(mLoadingContainer);

        // ---- 结果区域（初始隐藏） ----
        mResultContainer = new LinearLayout(context);
        mResultContainer.setOrientation(LinearLayout.VERTICAL);
        mResultContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mResultContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until showResult fills it.
        mResultContainer.setVisibility(View.GONE);
        root.addView(mResultContainer);

        // ---- 底部操作区：复用 AlertDialog 自带按钮区 ----
        AlertDialogBuilder b = new AlertDialogBuilder(mContext)
                .setTitle(mTitle)
                .setView(root);

        // Controls whether back dismisses the dialog; outside touches are set separately on the
        // created dialog below.
        b.params.cancelable = mCancelable;

        // The negative button is always added, even when not cancelable; applyButtonVisibility
        // hides it in that case.
        mDialog = b.setNegativeButton(com.zalsafen.nas.R.string.action_cancel, this::dismissOnNegative).create();

        mDialog.setCanceledOnTouchOutside(mCancelable);
        // The cancel listener is attached only when cancelable, since otherwise the dialog cannot
        // be cancelled.
        if (mCancelable) {
            mDialog.setOnCancelListener(this::dismissOnCancel);
        }
        try {
            mDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
            // A BadTokenException occurs when the window has no valid token, for example when the
            // context is a finished activity; nulling the dialog makes later button and dismiss
            // calls skip it, while the task still runs.
            mDialog = null;
        }

        // 加载中只显示取消按钮（前提是可取消），确认按钮保持隐藏
        applyButtonVisibility(false);
    }

    /**
     * false gives the loading layout and true gives the result layout; with no dialog this does
     * nothing.
     */
    private void applyButtonVisibility(boolean showActions) {
        if (mDialog == null) return;
        Button confirmBtn = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        View negativeBtn = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // Result state: the dialog offers only the confirm action, which ends in safeDismiss.
        if (showActions) {
            // ---- 结果区域：显示确认按钮，取消按钮隐藏 ----
            if (confirmBtn == null) {
                // 动态创建确认按钮（构造时未设置）
                String label = mContext.getString(com.zalsafen.nas.R.string.action_confirm);
                // If no positive button view was found, the button is attached to the live dialog
                // and a refresh is triggered.
                mDialog.setButton(DialogInterface.BUTTON_POSITIVE, label,
                        this::dismissOnConfirm);
                refreshDialogButtons();
            } else {
                confirmBtn.setText(com.zalsafen.nas.R.string.action_confirm);
                // The dialog was built without a positive listener, so the click is wired here.
                confirmBtn.setOnClickListener(v -> dismissOnConfirm(mDialog, DialogInterface.BUTTON_POSITIVE));
                // Needed because the loading state set this button to GONE.
                confirmBtn.setVisibility(View.VISIBLE);
            }
            if (negativeBtn != null) {
                negativeBtn.setVisibility(View.GONE);
            }
        } else {
            // ---- 加载区域：仅显示取消按钮（前提是可取消） ----
            if (confirmBtn != null) {
                confirmBtn.setVisibility(View.GONE);
            }
            if (negativeBtn != null) {
                // In the loading state the cancel button shows only for a cancelable dialog,
                // matching the back and outside-touch setting.
                negativeBtn.setVisibility(mCancelable ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Runs on the main thread via mMain; exceptions thrown by either callback are swallowed so the
     * result panel always appears.
     */
    private void deliverResult(R result, Throwable error) {
        if (error != null) {
            String msg;
            try {
                msg = mCallback.onError(error);
            } catch (Throwable ignored) {
                msg = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
            }
            showResult(false, msg);
        } else {
            // The fallback text is kept only when onSuccess throws; a null return replaces it and
            // shows as an empty detail line.
            String msg = "完成";
            try {
                msg = mCallback.onSuccess(result);
            } catch (Throwable ignored) {}
            showResult(true, msg);
            // The 400 ms delay keeps the success panel visible briefly before safeDismiss closes
            // it.
            if (mAutoCloseOnSuccess) {
                mMain.postDelayed(this::safeDismiss, 400);
            }
        }
        // onClose runs here as soon as the result is shown, usually before the user closes the
        // dialog; the later call from safeDismiss is then skipped by the flag.
        fireOnClose();
    }

    private void dismissOnConfirm(DialogInterface dialog, int which) {
        safeDismiss();
    }

    private void dismissOnNegative(DialogInterface d, int w) {
        safeDismiss();
    }

    private void dismissOnCancel(DialogInterface d) {
        safeDismiss();
    }

    /**
     * Safe to call several times: it dismisses only a dialog that is still showing, then clears
     * the field and reuses the once-only close hook.
     */
    private void safeDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
                // ignore dismiss exception
            }
        }
        // Cleared even when dismiss threw, so later calls treat the dialog as gone.
        mDialog = null;
        fireOnClose();
    }

    private void fireOnClose() {
        if (mOnClose == null || mOnCloseFired) return;
        mOnCloseFired = true;
        try {
            // On the main thread the hook runs at once and its exceptions are swallowed; otherwise
            // it is posted, and the try then covers only the post.
            if (Looper.myLooper() == Looper.getMainLooper()) mOnClose.run();
            else mMain.post(mOnClose);
        } catch (Throwable ignored) {
            // ignore cleanup exception
        }
    }

    /**
     * Redraws the decor view and then calls show() again on a later main-loop turn, after the new
     * positive button was set on a dialog that is already showing.
     */
    private void refreshDialogButtons() {
        try {
            Window window = mDialog.getWindow();
            if (window != null) {
                window.getDecorView().postInvalidate();
            }
            mMain.post(this::showDialogSafely);
        } catch (Exception ignored) {
            // ignore refresh exception
        }
    }

    private void showDialogSafely() {
        try {
            // If the dialog was dismissed and nulled before this posted call runs, the
            // NullPointerException lands in the catch below.
            mDialog.show();
        } catch (Exception ignored) {
            // ignore show exception
        }
    }

    /**
     * Called once per run from deliverResult; it replaces the loading area with an icon, a colored
     * status title and the detail text.
     */
    private void showResult(boolean success, CharSequence message) {
        mLoadingContainer.setVisibility(View.GONE);

        // 避免重复构建
        mResultContainer.removeAllViews();
        mResultContainer.setVisibility(View.VISIBLE);

        Context context = mContext;
        int padding = (int) context.getResources().getDimension(com.zalsafen.nas.R.dimen.spacing_large);
        int padding2 = (int) context.getResources().getDimension(com.zalsafen.nas.R.dimen.spacing_small);
        int padding3 = (int) context.getResources().getDimension(com.zalsafen.nas.R.dimen.icon_size_xlarge);

        // One color drives both the icon tint and the title, green or red by state as defined by
        // the app's color resources.
        int colorRes = success ? com.zalsafen.nas.R.color.success_color : com.zalsafen.nas.R.color.error_color;
        int color = ContextCompat.getColor(context, colorRes);

        // ---- 状态图标 ----
        ImageView icon = new ImageView(context);
        icon.setImageResource(success ? com.zalsafen.nas.R.drawable.ic_result_success : com.zalsafen.nas.R.drawable.ic_result_failed);
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(padding3, padding3);
        iconParam.gravity = Gravity.CENTER_HORIZONTAL;
        iconParam.bottomMargin = padding;
        icon.setLayoutParams(iconParam);
        mResultContainer.addView(icon);

        // ---- 状态文字 ----
        TextView statusText = new TextView(context);
        // The two-argument setTextAppearance is the older Context form and is deprecated on newer
        // API levels.
        statusText.setTextAppearance(context, com.zalsafen.nas.R.style.TextAppearance_Material3_TitleMedium);
        statusText.setText(success ? com.zalsafen.nas.R.string.text_result_success_title : com.zalsafen.nas.R.string.text_result_failed_title);
        statusText.setTextColor(color);
        statusText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams statusParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusParam.bottomMargin = padding2;
        statusText.setLayoutParams(statusParam);
        mResultContainer.addView(statusText);

        // ---- 详细信息 ----
        TextView detailText = new TextView(context);
        detailText.setText(message != null ? message : "");
        detailText.setTextColor(ContextCompat.getColor(context, com.zalsafen.nas.R.color.text_secondary));
        detailText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(com.zalsafen.nas.R.dimen.text_size_body));
        detailText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Long messages, such as exception text, are capped at ten lines and end in an ellipsis.
        detailText.setMaxLines(10); // 最多显示10行
        detailText.setEllipsize(TextUtils.TruncateAt.END);
        detailText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mResultContainer.addView(detailText);

        // 结果态：显示确认按钮，隐藏取消按钮
        applyButtonVisibility(true);
    }

    // Entry points of the task's steps for runnables posted from outside the class
    // (ProgressTaskRunnable, ScmProgressClickListener, TaskRunnable2 kind 14).

    public static void buildDialogAndShow(ScmProgressTask<?> task) {
        // Each wrapper below lets other classes in the package drive one private step; they keep
        // no state of their own and add no thread checks.
        task.buildAndShow();
    }

    public static void executeTask(ScmProgressTask<?> task) {
        task.runTask();
    }

    public static void dismissTask(ScmProgressTask<?> task) {
        task.safeDismiss();
    }

    public static void showDialogSafely(ScmProgressTask<?> task) {
        task.showDialogSafely();
    }

    public static void dismissOnConfirm(ScmProgressTask<?> task, DialogInterface dialog, int which) {
        task.dismissOnConfirm(dialog, which);
    }

    public static void dismissOnNegative(ScmProgressTask<?> task, DialogInterface dialog, int which) {
        task.dismissOnNegative(dialog, which);
    }

    /**
     * The cast is unchecked; a result of the wrong type only fails later, with a
     * ClassCastException where onSuccess uses it.
     */
    @SuppressWarnings("unchecked")
    public static <R> void deliverResultTo(ScmProgressTask<R> task, Object result, Throwable error) {
        task.deliverResult((R) result, error);
    }

    /**
     * Used only by the shared default pool; a cached pool reuses idle threads and creates new ones
     * on demand.
     */
    private static final class ProgressThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "scm-progress-task");
            // Daemon threads do not keep the process's JVM alive after other threads end.
            t.setDaemon(true);
            return t;
        }
    }
}
