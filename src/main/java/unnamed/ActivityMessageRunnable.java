package unnamed;

import android.widget.Toast;

import com.zalsafen.ScmActivity;

/**
 * Shows a message of an activity on the UI thread (posted by ScmActivity.showError and
 * showErrorText). Kind 0 is a short toast (errors), kind 1 a long one (texts).
 */
public final class ActivityMessageRunnable implements Runnable {
    private final ScmActivity activity;
    private final String message;
    private final byte kind;

    public ActivityMessageRunnable(ScmActivity activity, String message, byte kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        switch (kind) {
            case 0:
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
