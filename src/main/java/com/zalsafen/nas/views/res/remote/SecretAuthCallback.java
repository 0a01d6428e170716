/*
 * Relays the outcome of the encrypted-space authentication request to the activity's UI thread,
 * wrapping each result in a runnable tagged with a per-outcome byte code: 3 for a parsed auth
 * result, 2 for a failure message, 1 for a network error.
 */
package com.zalsafen.nas.views.res.remote;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.dto.res.NasSecretAuthDto;

/**
 * 加密空间认证异步回调
 */
public final class SecretAuthCallback implements HttpDataAction {

    public final ResSecretActivity activity;

    public SecretAuthCallback(ResSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object obj) {
        NasSecretAuthDto auth = (NasSecretAuthDto) obj;
        activity.runOnUiThread(new AuthCallbackRunnable(this, auth, (byte) 3));
    }

    @Override
    public void failure(String failure) {
        activity.runOnUiThread(new AuthCallbackRunnable(this, failure, (byte) 2));
    }

    @Override
    public void netError(Exception error) {
        activity.runOnUiThread(new ErrorCallbackRunnable(this, (byte) 1));
    }

}
