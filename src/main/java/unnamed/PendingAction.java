package unnamed;

import com.zalsafen.nas.views.app.sms.AppSmsActivity;

/**
 * Kind 0: reloads the SMS list when a progress dialog closes.
 */
public final class PendingAction implements Runnable {
    public final AppSmsActivity activity;
    public final byte kind;

    public PendingAction(AppSmsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.refreshList();
    }
}
