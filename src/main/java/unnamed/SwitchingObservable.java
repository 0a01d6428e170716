/*
 * Chooses at subscribe time, by type, how the held source reaches the observer. Type 0 subscribes
 * a CollectingSubscriber to a flowable and type 1 signals the stored Throwable at once. Type 2
 * subscribes a SingleForwardingObserver with mode 1 to the source, and any other type uses mode 2.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class SwitchingObservable extends ReactiveObservable {
    public final byte type;
    public final Object source;

    public SwitchingObservable(Object source, byte type) {
        super();
        this.type = type;
        this.source = source;
    }

    @Override
    public void subscribeActual(ResultObserver observer) {
        switch (type) {
            case 0:
                AbstractFlowable flowable = (AbstractFlowable) this.source;
                flowable.subscribe(new CollectingSubscriber(observer));
                return;
            case 1:
                Throwable ex = (Throwable) this.source;
                // onSubscribe must come before onError, so an empty disposable is handed over
                // first.
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError(ex);
                return;
            case 2:
                SubscribableSource observable = (SubscribableSource) this.source;
                observable.subscribe(new SingleForwardingObserver(observer, (byte) 1));
                return;

            default:
                CompletionSource completable = (CompletionSource) this.source;
                completable.subscribe(new SingleForwardingObserver(observer, (byte) 2));
                return;
        }
    }
}
