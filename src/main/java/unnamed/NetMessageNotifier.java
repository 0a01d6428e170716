package unnamed;

import com.zalsafen.http.HttpDataAction;

/**
 * Delivers a text reply to the callback on the UI thread: kind 0 as the failure message, any
 * other kind as the successful reply body.
 */
public final class NetMessageNotifier implements Runnable {

    public final byte kind;
    public final SearchResultCallback callback;
    public final String message;

    public NetMessageNotifier(SearchResultCallback search, String message, byte b) {
        this.kind = b;
        this.callback = search;
        this.message = message;
    }

    @Override
    public final void run() {
        HttpDataAction action = this.callback;
        switch (this.kind) {
            case 0:
                action.failure(this.message);
                return;
            default:
                action.success(this.message);
                return;
        }
    }
}
