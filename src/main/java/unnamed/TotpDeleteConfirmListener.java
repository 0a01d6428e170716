package unnamed;

import android.content.DialogInterface;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.app.NasAppOtpDvo;
import com.zalsafen.nas.views.app.otp.AppTotpActivity;

/**
 * Confirm button of the delete dialog opened by a long press on a TOTP row.
 */
public final class TotpDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final AppTotpActivity activity;
    public final NasAppOtpDvo dvo;
    public final int position;

    public TotpDeleteConfirmListener(AppTotpActivity activity, NasAppOtpDvo dvo, int position) {
        this.activity = activity;
        this.dvo = dvo;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.repository == null) {
            activity.repository = new NasAppOtpSyncManager();
        }
        activity.repository.deleteById(dvo.getId());
        activity.showErrorText(activity.getString(R.string.message_totp_deleted));
        activity.refreshList();
    }
}
