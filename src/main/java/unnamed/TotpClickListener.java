/*
 * Handles clicks on the TOTP detail screen. Kind 0 copies the current one-time code to the
 * clipboard, and any other kind asks for confirmation before deleting the entry.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.otp.AppTotpInfoActivity;
import com.zalsafen.utils.TotpUtils;

public final class TotpClickListener implements View.OnClickListener {
    public final AppTotpInfoActivity activity;
    public final byte kind;

    public TotpClickListener(final AppTotpInfoActivity activity, final byte kind) {

        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            default: {
                final AppTotpInfoActivity activity = this.activity;
                final AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitleText(R.string.action_delete);
                // The entry's display title goes into the message, or an empty string when no
                // entry is loaded.
                builder.params.message = activity.getString(R.string.message_totp_delete_confirm, activity.otpItem != null ? activity.otpItem.getDisplayTitle() : "");

                // Only the positive button acts, through LogRetryClickListener with kind 3; the
                // cancel button has no listener.
                builder.setPositiveButton(R.string.action_delete, new LogRetryClickListener(activity, (byte) 3))
                        .setNegativeButton(R.string.action_cancel, (DialogInterface.OnClickListener) null)
                        .showDialog();
                return;
            }
            case 0: {
                final AppTotpInfoActivity activity2 = this.activity;
                // The code comes from the entry's secret, algorithm, digit count and period at the
                // current time, so it is the code valid when the click happens. With no entry it
                // stays null.
                final String generateCode = activity2.otpItem == null ? null : TotpUtils.generateCode(activity2.otpItem.getSecret(), activity2.otpItem.getAlgorithm(), activity2.otpItem.getDigits(), activity2.otpItem.getPeriod(), System.currentTimeMillis());
                // A null or empty code counts as an error, and nothing is copied.
                if (generateCode != null && !generateCode.isEmpty()) {
                    final ClipboardManager clipboardManager = (ClipboardManager) activity2.getSystemService(Context.CLIPBOARD_SERVICE);
                    // If the clipboard service is unavailable, nothing is copied and no message
                    // appears.
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("totp", generateCode));
                        activity2.showErrorText(activity2.getString(R.string.message_totp_copied));
                    }
                } else {
                    activity2.showError(activity2.getString(R.string.message_totp_code_error));
                }
                return;
            }
        }
    }

}
