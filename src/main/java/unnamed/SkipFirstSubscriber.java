/*
 * Drops the first n items of a Reactive Streams sequence and passes the rest, plus errors and
 * completion, to the downstream subscriber. Request and cancel go straight upstream.
 */
package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SkipFirstSubscriber implements FlowableSubscriber, Subscription {
    public Subscription upstream;

    public final Subscriber downstream;

    public long remaining;

    public SkipFirstSubscriber(Subscriber actual, long n) {
        this.downstream = actual;
        this.remaining = n;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            // The skip count is read before the downstream subscribes, because its request may
            // make upstream emit and decrement remaining. The count is then requested on top of
            // downstream demand. Example: with n 3, three items are requested and dropped.
            long r = remaining;
            this.upstream = s;
            downstream.onSubscribe(this);
            s.request(r);
        }
    }

    @Override
    public void onNext(Object t) {
        // drop items until the skip count is used up
        if (remaining != 0L) {
            remaining--;
            return;
        }

        downstream.onNext(t);
    }

    @Override
    public void onError(Throwable t) {
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
