/*
 * DelayedTask whose run delegates to a wrapped Runnable. Its string form appends the Runnable's
 * string to the base task's.
 */
package unnamed;

public final class DelayedRunnable extends DelayedTask {
    public final Runnable runnable;

    public DelayedRunnable(long delay, Runnable runnable) {
        super(delay);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.runnable;
    }
}
