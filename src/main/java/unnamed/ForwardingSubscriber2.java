/*
 * Relays each item, error and completion straight to the downstream subscriber, but hands every
 * upstream subscription to the SubscriptionArbiter instead.
 */
package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionArbiter;

public final class ForwardingSubscriber2 implements MarkerInterface {

    public final org.reactivestreams.Subscriber downstream;
    public final SubscriptionArbiter arbiter;

    public ForwardingSubscriber2(org.reactivestreams.Subscriber downstream, SubscriptionArbiter arbiter) {
        this.downstream = downstream;
        this.arbiter = arbiter;
    }

    @Override
    public void onNext(Object item) {
        downstream.onNext(item);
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
    public void onSubscribe(org.reactivestreams.Subscription s) {
        // Downstream never gets onSubscribe from here; the arbiter takes the subscription and
        // serves requests through it.
        arbiter.setSubscription(s);
    }
}
