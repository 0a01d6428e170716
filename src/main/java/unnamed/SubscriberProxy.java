package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Forwards signals unchanged and disposes the held disposable on completion, error or cancel.
 */
public final class SubscriberProxy implements MarkerInterface, Subscription {

    public final Disposable disposable;
    public final Subscriber downstream;
    public Subscription upstream;

    public SubscriberProxy(final Subscriber downstream, final Disposable disposable) {
        this.downstream = downstream;
        this.disposable = disposable;
    }

    @Override
    public void cancel() {
        // Valid only after onSubscribe has set upstream. Before that it throws
        // NullPointerException.
        this.upstream.cancel();
        this.disposable.dispose();
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
        this.disposable.dispose();
    }

    @Override
    public void onError(final Throwable cause) {
        this.downstream.onError(cause);
        this.disposable.dispose();
    }

    @Override
    public void onNext(final Object item) {
        this.downstream.onNext(item);
    }

    @Override
    public void onSubscribe(final Subscription subscription) {
        // A second subscription is rejected. Downstream receives this proxy, so its cancel also
        // disposes.
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void request(final long n) {
        this.upstream.request(n);
    }
}
