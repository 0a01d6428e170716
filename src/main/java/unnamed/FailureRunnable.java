package unnamed;

/**
 * Hands a failure reason to TypefaceLoadCallback.onFailed when it runs (posted to the main looper).
 */
public final class FailureRunnable implements Runnable {
    public final TypefaceLoadCallback callback;
    public final int reason;
    public final byte kind;

    public FailureRunnable(TypefaceLoadCallback callback, int reason, byte kind) {
        this.callback = callback;
        this.reason = reason;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.callback.onFailed(this.reason);
    }
}
