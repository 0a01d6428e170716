/*
 * Delivers a stored long to a target when run, so the call can be posted or scheduled for later.
 * Kind 0 passes it to DemandSource.request, kind 1 to TimeoutSubscriber.onTimeout, and any other
 * kind to TimeoutObserver.onTimeout.
 */
package unnamed;

public final class TimeoutRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final long timeout;

    public TimeoutRunnable(final long timeout, final DemandSource target0) {
        super();
        kind = 0;
        this.target = target0;
        this.timeout = timeout;
    }

    public TimeoutRunnable(final Object target, final long timeout, final byte kind) {
        this.kind = kind;
        this.timeout = timeout;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must be of the class its kind expects, or run fails with ClassCastException.
        switch (kind) {
            default: {
                ((TimeoutObserver)target).onTimeout(timeout);
                break;
            }
            case 1: {
                ((TimeoutSubscriber)target).onTimeout(timeout);
                break;
            }
            case 0: {
                ((DemandSource)target).request(timeout);
                break;
            }
        }
    }
}
