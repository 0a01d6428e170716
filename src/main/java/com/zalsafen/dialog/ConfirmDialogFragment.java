/*
 * Shows a two-button confirmation alert whose title and message travel in the fragment arguments,
 * and forwards button presses to an OnConfirmListener. The listener is either passed to
 * newInstance or, when none is held, as after the framework rebuilds the fragment through the
 * public no-argument constructor, looked up in onAttach from the parent fragment and then the host
 * context. onDetach clears it, so a press after detach notifies nobody.
 */
package com.zalsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalsafen.nas.R;

import unnamed.AlertDialogBuilder;

/**
 *
 * 通用的确认对话框
 *
 */
public class ConfirmDialogFragment extends DialogFragment {
    private OnConfirmListener listener;
    
    /**
     * The listener lives only in this field, not in the arguments, so it does not survive
     * recreation; onAttach then has to find one.
     */
    private ConfirmDialogFragment(OnConfirmListener listener) {
        this.listener = listener;
    }
    
    /**
     * Used by the framework when it recreates the fragment.
     */
    public ConfirmDialogFragment() {
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A parent fragment is checked before the host context, so when both implement the
        // interface the parent fragment wins; a listener already set is never replaced.
        if (null == listener && getParentFragment() instanceof OnConfirmListener) {
            listener = (OnConfirmListener) getParentFragment();
        } else if (null == listener && context instanceof OnConfirmListener) {
            listener = (OnConfirmListener) context;
        }
    }
    
    /**
     * Title and message are stored in the arguments bundle so they are still there when the
     * framework rebuilds the fragment.
     */
    public static ConfirmDialogFragment newInstance(String title, String message, OnConfirmListener listener) {
        final ConfirmDialogFragment fragment = new ConfirmDialogFragment(listener);
        final Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        fragment.setArguments(arguments);
        return fragment;
    }
    
    // 自定义 Dialog 类的作用是提供一个我们可以用来构建 Dialog 的 onCreateDialog() 生命周期函数
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        final String title;
        final String message;
        final Bundle arguments = getArguments();
        if (null != arguments) {
            // The fallback strings apply when a key is absent from the arguments, and the else
            // branch covers a fragment created without arguments.
            title = arguments.getString("title", getString(R.string.title_confirm));
            message = arguments.getString("message", getString(R.string.message_confirm_default));
        } else {
            title = getString(R.string.title_confirm);
            message = getString(R.string.message_confirm_default);
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(context)
                .setTitle(title);
        // The message is written straight into the builder's params object rather than through a
        // setter call.
        builder.params.message = message;
        builder = builder
                .setPositiveButton(R.string.action_confirm, (dialog, which) -> {
                    handleConfirm(dialog, which);
                })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> {
                    handleCancel(dialog, which);
                });
        builder.params.cancelable = false;
        return builder.create();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding its host after detach; both
        // handlers null-check before calling.
        listener = null;
    }
    
    /**
     * Static entry point that routes a confirm press to the given fragment's private handler; the
     * lambda in onCreateDialog calls the handler directly.
     */
    public static void onConfirmClicked(@NonNull ConfirmDialogFragment dialog, DialogInterface dialogInterface, int which) {
        dialog.handleConfirm(dialogInterface, which);
    }
    
    private void handleConfirm(DialogInterface dialogInterface, int which) {
        if (null != listener) {
            listener.onConfirm();
        }
    }
    
    public static void onCancelClicked(@NonNull ConfirmDialogFragment dialog, DialogInterface dialogInterface, int which) {
        dialog.handleCancel(dialogInterface, which);
    }
    
    private void handleCancel(DialogInterface dialogInterface, int which) {
        if (null != listener) {
            listener.onCancel();
        }
    }
    
    /**
     * 确认对话框事件接口
     */
    public interface OnConfirmListener {
        void onConfirm();
        
        void onCancel();
        
    }
    
}
