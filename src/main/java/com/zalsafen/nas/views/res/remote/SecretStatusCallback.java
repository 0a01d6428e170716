/*
 * Relays the outcome of the encrypted-space status request to the activity's UI thread; success
 * and failure use the same runnable type with codes 0 and 1, while a network error uses the
 * separate error runnable, also with code 0.
 */
package com.zalsafen.nas.views.res.remote;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.dto.res.NasSecretStatusDto;

/**
 * 加密空间状态异步回调
 */
public final class SecretStatusCallback implements HttpDataAction {

    public final ResSecretActivity activity;

    public SecretStatusCallback(ResSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object obj) {
        NasSecretStatusDto status = (NasSecretStatusDto) obj;
        activity.runOnUiThread(new AuthCallbackRunnable(this, status, (byte) 0));
    }

    @Override
    public void failure(String failure) {
        activity.runOnUiThread(new AuthCallbackRunnable(this, failure, (byte) 1));
    }

    @Override
    public void netError(Exception error) {
        activity.runOnUiThread(new ErrorCallbackRunnable(this, (byte) 0));
    }

}
