package unnamed;

import com.zalsafen.nas.views.res.remote.ResSecretActivity;

/**
 * Posted once a second while a passcode retry wait runs; each tick refreshes the submit button,
 * which posts the next tick until the wait is over. kind is kept for the caller (15: secret space).
 */
public final class CountdownTicker implements Runnable {
    public final byte kind;
    public final ResSecretActivity activity;

    public CountdownTicker(ResSecretActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshUnlockButton();
    }
}
