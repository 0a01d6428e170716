/*
 * Adapts a Callable into a single-value Flowable, which emits the result and completes or signals
 * the error, and also exposes that result directly through call(). Both paths reject a null result
 * with the same message.
 */
package unnamed;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

import java.util.concurrent.Callable;

public final class CallableFlowable extends io.reactivex.Flowable implements Callable {
    public final Callable callable;

    public CallableFlowable(Callable callable) {
        this.callable = callable;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        Object value = this.callable.call();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(value, "The callable returned a null value");
        return value;
    }

    @Override // io.reactivex.Flowable
    public final void subscribeActual(org.reactivestreams.Subscriber childSubscriber) {
        // The subscription holds the value until the subscriber requests it, so emission follows
        // backpressure and is not tied to when the callable finishes.
        final DeferredScalarSubscription deferredScalarSubscription = new DeferredScalarSubscription<>(childSubscriber);
        // onSubscribe runs before the callable, so the subscriber can already cancel or request
        // while the value is being computed.
        childSubscriber.onSubscribe(deferredScalarSubscription);
        Object value;
        try {
            value = this.callable.call();
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(value, "The callable returned a null value");
        } catch (Throwable th) {
            // Fatal errors such as VirtualMachineError are rethrown here and never reach the
            // subscriber.
            io.reactivex.exceptions.Exceptions.throwIfFatal(th);
            // A cancelled subscriber must get no further signals, so the error is passed to
            // ViewFinder.onError instead.
            if (deferredScalarSubscription.isCancelled()) {
                ViewFinder.onError(th);
            } else {
                childSubscriber.onError(th);
            }
            return;
        }
        deferredScalarSubscription.complete(value);
    }
}
