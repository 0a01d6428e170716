package unnamed;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

import java.util.concurrent.Callable;

/**
 * Emits the single value a callable returns, and can also be used directly as a Callable. A null
 * result is an error on both paths.
 */
public final class CallableFlowable extends AbstractFlowable implements Callable {
    public final Callable callable;

    public CallableFlowable(Callable callable) {
        this.callable = callable;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        Object value = this.callable.call();
        ErrorPlugins.requireNonNull(value, "The callable returned a null value");
        return value;
    }

    @Override // unnamed.AbstractFlowable
    public final void subscribeActual(ChildSubscriber childSubscriber) {
        final DeferredScalarSubscription deferredScalarSubscription = new DeferredScalarSubscription<>(childSubscriber);
        // The subscription is handed over before the callable runs, so the subscriber can cancel
        // while it runs.
        childSubscriber.onSubscribe(deferredScalarSubscription);
        Object value;
        try {
            value = this.callable.call();
            ErrorPlugins.requireNonNull(value, "The callable returned a null value");
        } catch (Throwable th) {
            ErrorPlugins.throwIfFatal(th);
            // After cancellation the subscriber takes no more signals, so the error goes to
            // ViewFinder.onError instead.
            if (deferredScalarSubscription.isCancelled()) {
                ViewFinder.onError(th);
            } else {
                childSubscriber.onError(th);
            }
            return;
        }
        // DeferredScalarSubscription holds the value until it is requested, then emits it and
        // completes.
        deferredScalarSubscription.complete(value);
    }
}
