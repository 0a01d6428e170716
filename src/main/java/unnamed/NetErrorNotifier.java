/*
 * Runnable that, when run, passes the stored IOException to the search callback's netError
 * handler, on whichever thread executes it.
 */
package unnamed;

import com.zalsafen.http.HttpDataAction;

import java.io.IOException;

public final class NetErrorNotifier implements Runnable {

    public final byte kind;
    public final SearchResultCallback callback;
    public final IOException error;

    public NetErrorNotifier(SearchResultCallback search, IOException exception, byte b) {
        this.kind = b;
        this.callback = search;
        this.error = exception;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        IOException iOException = this.error;
        HttpDataAction action = this.callback;
        // Both branches make the same call, so the kind byte does not change the outcome.
        switch (b) {
            case 0:
                action.netError(iOException);
                return;
            default:
                action.netError(iOException);
                return;
        }
    }
}
