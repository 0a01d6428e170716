/*
 * An RxJava new-thread worker built from a given thread factory, with an activity timestamp that
 * starts at zero.
 */
package unnamed;

import io.reactivex.internal.schedulers.RxThreadFactory;

public final class LastActivityThreadFactory extends io.reactivex.internal.schedulers.NewThreadWorker {
    public long lastActivity;
    public LastActivityThreadFactory(RxThreadFactory factory) {
        super(factory);
        this.lastActivity = 0L;
    }
}
