/*
 * Each subscription wraps the observer in a new SkipFirstSubscriber built with the stored long,
 * and subscribes that wrapper to the source.
 */
package unnamed;

public final class DelayedObservable extends AbstractObservable {
    public final long delay;

    public DelayedObservable(AbstractFlowable source, long delay) {
        super(source);
        this.delay = delay;
    }

    @Override
    public final void subscribeActual(ChildSubscriber observer) {
        SkipFirstSubscriber skipFirstSubscriber = new SkipFirstSubscriber(observer, this.delay);
        this.source.subscribe(skipFirstSubscriber);
    }
}
