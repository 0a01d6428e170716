/*
 * Handles a passcode request that failed at the network level. Type 0 marks a failed status
 * request and any other value a failed auth request; either way ResSecretActivity is left in a
 * state where the user can retry.
 */
package com.zalsafen.nas.views.res.remote;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.R;

public final class ErrorCallbackRunnable implements Runnable {
    public final byte type;
    public final HttpDataAction action;

    public ErrorCallbackRunnable(HttpDataAction action, byte type) {
        this.type = type;
        this.action = action;
    }

    @Override
    public final void run() {
        if (type == 0) {
            onRun((SecretStatusCallback) action);
        } else {
            onRun((SecretAuthCallback) action);
        }
    }

    private void onRun(SecretStatusCallback listener) {
        ResSecretActivity activity = listener.activity;
        activity.setAuthState(ResSecretActivity.AuthState.Locked);
        activity.showError(activity.getString(R.string.message_secret_network));
    }

    /**
     * The network text is wrapped in the verify-failed message. As with server errors, only a
     * failure in Change counts toward the retry wait through onAuthFailed.
     */
    private void onRun(SecretAuthCallback listener) {
        ResSecretActivity activity = listener.activity;
        String message = activity.getString(R.string.message_secret_verify_failed, activity.getString(R.string.message_secret_network));
        if (activity.authState == ResSecretActivity.AuthState.Change) {
            activity.onAuthFailed(message);
        } else {
            activity.binding.authSubmitButton.setEnabled(true);
            activity.showError(message);
        }
    }
}
