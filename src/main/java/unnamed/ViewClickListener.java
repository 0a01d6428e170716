package unnamed;

import android.view.View;

import com.zalsafen.nas.views.app.otp.AppTotpActivity;

/**
 * Taps on the TOTP list screen: kind 0 the add button, kind 1 the empty-list text. Both offer the
 * ways to add an account.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final AppTotpActivity activity;
    public final byte kind;

    public ViewClickListener(AppTotpActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
            default:
                activity.showAddMethodDialog();
        }
    }
}
