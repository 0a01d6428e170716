/*
 * Wraps an upstream flowable so that each subscriber is wrapped in a SubscribeOnObserver, which
 * carries the stored scheduler, mapper and callback, before it subscribes upstream.
 */
package unnamed;

public final class SubscribeOnSource extends AbstractObservable {

    public final Consumer2 scheduler;
    public final ResultMapper mapper;
    public final Action2 callback;

    public SubscribeOnSource(AbstractFlowable flowable, Consumer2 scheduler, ResultMapper mapper, Action2 callback) {
        super(flowable);
        this.scheduler = scheduler;
        this.mapper = mapper;
        this.callback = callback;
    }

    @Override
    public final void subscribeActual(ChildSubscriber observer) {
        ResultMapper selector = this.mapper;
        Action2 initializer = this.callback;
        Consumer2 scheduler = this.scheduler;

        SubscribeOnObserver interactionLogger = new SubscribeOnObserver(observer, scheduler, selector, initializer);

        // Each subscription gets its own SubscribeOnObserver; only the three stored objects are
        // shared between subscribers.
        source.subscribe(interactionLogger);
    }
}
