package unnamed;

import com.zalsafen.nas.R;
import com.zalsafen.nas.views.res.remote.ResSecretActivity;

/**
 * Shows a network failure of a secret-space request on the UI thread. Kind 12 is the passcode
 * verification: the submit button is enabled again. Any other kind is a page load: the
 * paginator's loading state ends.
 */
public final class NetErrorRunnable implements Runnable {
    public final byte kind;
    public final ResSecretListener listener;

    public NetErrorRunnable(ResSecretListener listener, byte kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ResSecretActivity activity = listener.activity;
        String message = activity.getString(R.string.message_secret_network);
        if (kind == 12) {
            activity.binding.authSubmitButton.setEnabled(true);
            activity.showError(message);
        } else {
            activity.paginator.endLoading(true);
            activity.showError(message);
        }
    }
}
