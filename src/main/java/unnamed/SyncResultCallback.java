package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.otp.AppTotpActivity;

/**
 * Result text of the TOTP sync dialog.
 */
public final class SyncResultCallback implements ScmProgressTask.Callback {
    public final AppTotpActivity activity;

    public SyncResultCallback(AppTotpActivity activity) {
        this.activity = activity;
    }

    @Override
    public String onError(Throwable throwable) {
        return activity.getString(R.string.message_totp_sync_failed);
    }

    @Override
    public String onSuccess(Object data) {
        // Only Boolean.TRUE counts as success.
        boolean success = Boolean.TRUE.equals(data);
        return activity.getString(success ? R.string.message_totp_sync_success : R.string.message_totp_sync_failed);
    }
}
