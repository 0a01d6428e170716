/*
 * Applies the result of a passcode request to ResSecretActivity, choosing one of four handlers by
 * the type byte: 0 is a status reply, 1 a status error, 2 an auth error, and any other value an
 * auth reply. Each handler takes the activity from its callback and moves it to a new AuthState.
 * The type byte must match the callback and payload classes, or the casts in run throw
 * ClassCastException.
 */
package com.zalsafen.nas.views.res.remote;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasSecretAuthDto;
import com.zalsafen.nas.dto.res.NasSecretStatusDto;
import com.zalsafen.utils.TextUtils;

import unnamed.ViewFinder;

public final class AuthCallbackRunnable implements Runnable {
    public final byte type;
    public final HttpDataAction action;
    public final Object payload;

    public AuthCallbackRunnable(HttpDataAction action, Object payload, byte type) {
        this.type = type;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
        case 0:
            onRun((SecretStatusCallback) action, (NasSecretStatusDto) payload);
            break;
        case 1:
            onRun((SecretStatusCallback) action, (String) payload);
            break;
        case 2:
            onRun((SecretAuthCallback) action, (String) payload);
            break;
        default:
            onRun((SecretAuthCallback) action, (NasSecretAuthDto) payload);
            break;
        }
    }

    /**
     * A missing reply is treated the same as having no passcode, so the screen offers Setup rather
     * than Locked.
     */
    private void onRun(SecretStatusCallback listener, NasSecretStatusDto data) {
        ResSecretActivity activity = listener.activity;
        if (data == null || !data.hasPasscode) {
            activity.setAuthState(ResSecretActivity.AuthState.Setup);
        } else {
            activity.setAuthState(ResSecretActivity.AuthState.Locked);
        }
    }

    private void onRun(SecretStatusCallback listener, String error) {
        ResSecretActivity activity = listener.activity;
        activity.setAuthState(ResSecretActivity.AuthState.Locked);
        activity.showError(activity.getString(R.string.message_secret_verify_failed, error));
    }

    /**
     * Only a failure while changing the passcode goes through onAuthFailed, which counts toward
     * the retry wait. In the other states the button is re-enabled and the message is shown.
     */
    private void onRun(SecretAuthCallback listener, String error) {
        ResSecretActivity activity = listener.activity;
        String message = activity.getString(R.string.message_secret_verify_failed, error);
        if (activity.authState == ResSecretActivity.AuthState.Change) {
            activity.onAuthFailed(message);
        } else {
            activity.binding.authSubmitButton.setEnabled(true);
            activity.showError(message);
        }
    }

    /**
     * In Setup, a non-blank token in the reply unlocks the screen at once; without one, the user
     * must unlock with the new passcode. In any other state the session is cleared, so the new
     * passcode has to be entered.
     */
    private void onRun(SecretAuthCallback listener, NasSecretAuthDto data) {
        ResSecretActivity activity = listener.activity;
        if (activity.authState == ResSecretActivity.AuthState.Setup) {
            activity.showErrorById(R.string.message_secret_setup_success);
            if (data != null && !TextUtils.isNullOrBlank(data.token)) {
                ViewFinder.saveToken(data.expireIn, data.token);
                activity.onUnlocked();
            } else {
                activity.setAuthState(ResSecretActivity.AuthState.Locked);
            }
        } else {
            ViewFinder.clearSession();
            activity.setAuthState(ResSecretActivity.AuthState.Locked);
            activity.showErrorById(R.string.message_secret_changed);
        }
    }
}
