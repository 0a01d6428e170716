package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsafen.nas.dvo.app.NasAppOtpDvo;
import com.zalsafen.nas.views.app.otp.AppTotpInfoActivity;
import com.zalsafen.utils.TotpUtils;

/**
 * Once a second, shows the current code of the TOTP entry and the seconds left in its period,
 * then posts itself again on the screen's handler. onPause removes it.
 */
public final class CountdownRunnable implements Runnable {
    public final AppTotpInfoActivity activity;
    public final byte kind;

    public CountdownRunnable(AppTotpInfoActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NasAppOtpDvo item = activity.otpItem;
        if (item == null || activity.binding == null) {
            return;
        }
        long now = System.currentTimeMillis();
        String code = TotpUtils.generateCode(item.getSecret(), item.getAlgorithm(), item.getDigits(),
                item.getPeriod(), now);
        int remaining = TotpUtils.getRemainingSeconds(item.getPeriod(), now);
        ((TextView) activity.binding.code).setText(code == null ? "" : TotpUtils.formatCode(code));
        ((TextView) activity.binding.countdown).setText(activity.getString(
                com.zalsafen.nas.R.string.label_totp_countdown, remaining));
        ((ProgressBar) activity.binding.countdownBar).setProgress(remaining);
        activity.handler.postDelayed(this, 1000L);
    }
}
