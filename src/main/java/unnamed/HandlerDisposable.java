/*
 * DisposableHandle whose dispose passes the stored block to removeCallbacks on the handler's c
 * field; a second dispose repeats the same call.
 */
package unnamed;

public final class HandlerDisposable implements DisposableHandle {
    public final kotlinx.coroutines.android.a handler;
    public final Runnable block;

    public HandlerDisposable(kotlinx.coroutines.android.a handler, Runnable block) {
        this.handler = handler;
        this.block = block;
    }

    @Override
    public final void dispose() {
        this.handler.c.removeCallbacks(this.block);
    }
}
