package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Builder of the app's alert dialogs (appcompat's AlertDialog). The settings are kept in params,
 * which callers may change directly before create()/show().
 */
public class AlertDialogBuilder {
    public final AlertParams params;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public AlertDialogBuilder setTitle(int titleId) {
        params.title = params.context.getText(titleId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialogBuilder withTitle(int titleId) {
        return setTitle(titleId);
    }

    public AlertDialogBuilder setDialogTitle(int titleId) {
        return setTitle(titleId);
    }

    public AlertDialogBuilder setTitleText(int titleId) {
        return setTitle(titleId);
    }

    public AlertDialogBuilder setMessage(int messageId) {
        params.message = params.context.getText(messageId);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertDialogBuilder withMessage(int messageId) {
        return setMessage(messageId);
    }

    public AlertDialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(params.context.getText(textId), listener);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(params.context.getText(textId), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        params.neutralButtonText = params.context.getText(textId);
        params.neutralButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder b = new AlertDialog.Builder(params.context);
        if (params.title != null) b.setTitle(params.title);
        if (params.message != null) b.setMessage(params.message);
        if (params.view != null) b.setView(params.view);
        if (params.positiveButtonText != null) b.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        if (params.negativeButtonText != null) b.setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        if (params.neutralButtonText != null) b.setNeutralButton(params.neutralButtonText, params.neutralButtonListener);
        if (params.items != null) {
            if (params.isSingleChoice) b.setSingleChoiceItems(params.items, params.checkedItem, params.onClickListener);
            else b.setItems(params.items, params.onClickListener);
        }
        b.setCancelable(params.cancelable);
        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(params.cancelable);
        return dialog;
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public AlertDialog showDialog() {
        return show();
    }
}
