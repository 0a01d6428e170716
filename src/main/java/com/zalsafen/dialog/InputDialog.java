/*
 * Prompts for one line of text in an alert built around the dialog_input layout and delivers the
 * trimmed entry to the host, which onAttach requires to implement OnDialogResultListener. The
 * confirm button goes through the static onSubmitClicked to handleSubmit, which reads the EditText
 * found when the dialog was created. onDetach clears the listener, so a submit after detach is
 * dropped.
 */
package com.zalsafen.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalsafen.nas.R;

import unnamed.AlertDialogBuilder;

public class InputDialog extends DialogFragment {
    private OnDialogResultListener listener;
    
    public static void onSubmitClicked(@NonNull InputDialog dialog, @NonNull EditText editText, DialogInterface dialogInterface, int which) {
        dialog.handleSubmit(editText, dialogInterface, which);
    }
    
    private void handleSubmit(@NonNull EditText editText, DialogInterface dialogInterface, int which) {
        // Leading and trailing whitespace is stripped, so an entry of only spaces arrives as the
        // empty string.
        final String text = editText.getText().toString().trim();
        if (null != listener) {
            listener.onDialogResult(text);
        }
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Unlike ConfirmDialogFragment, no parent fragment is consulted; a host that does not
        // implement the interface fails at attach with a ClassCastException naming the context.
        try {
            listener = (OnDialogResultListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " 必须实现 OnDialogResultListener 接口");
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because the view is handed to the dialog builder through
        // setView.
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_input, null);
        final EditText editText = dialogView.findViewById(R.id.et_input);
        
        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext());
        builder.setMessage(R.string.hint_input);
        return builder.setView(dialogView)
                .setPositiveButton(R.string.action_confirm, (dialog, which) -> {
                    // The EditText captured here is the one from this dialog's view, so the
                    // submitted text comes from the field the user typed in.
                    onSubmitClicked(InputDialog.this, editText, dialog, which);
                })
                .setNegativeButton(R.string.action_cancel, null)
                .create();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Handlers check for null, so clearing the reference here turns later submits into no-ops.
        listener = null;
    }
    
    public interface OnDialogResultListener {
        void onDialogResult(String result);
    }
    
}
