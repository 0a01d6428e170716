/*
 * Subscriber that turns an upstream Subscription source into one Maybe or Single result, with kind
 * fixed by the constructor. Kind 0 keeps only the latest item and, on completion, delivers it
 * through onSuccess, or calls onComplete if no item came. Kind 1 adds every item to the given
 * collection and delivers that collection on completion. The subscription field doubles as the
 * disposed flag: once it holds SubscriptionHelper.CANCELLED, isDisposed returns true.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

import java.util.Collection;

public final class CollectingSubscriber implements MarkerInterface, Disposable {
    public final byte kind; // 0: keeps the last value, 1: collects all values
    public final Object downstream;
    /**
     * Kind 0: the last item, or null if none came; kind 1: the collection passed in, which grows
     * in place.
     */
    public Object value;
    public Subscription subscription;

    public CollectingSubscriber(MaybeObserver downstream) {
        this.kind = 0;
        this.downstream = downstream;
    }

    public CollectingSubscriber(SingleObserver downstream, Collection value) {
        this.kind = 1;
        this.downstream = downstream;
        this.value = value;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                this.subscription.cancel();
                this.subscription = SubscriptionHelper.CANCELLED;
                break;
            default:
                this.subscription.cancel();
                this.subscription = SubscriptionHelper.CANCELLED;
                break;
        }
    }

    @Override
    public final boolean isDisposed() {
        switch (this.kind) {
            case 0:
                return this.subscription == SubscriptionHelper.CANCELLED;
            default:
                return this.subscription == SubscriptionHelper.CANCELLED;
        }
    }

    @Override
    public final void onComplete() {
        byte k = this.kind;
        Object d = this.downstream;
        switch (k) {
            case 0: {
                MaybeObserver observer = (MaybeObserver) d;
                // Marking the subscription CANCELLED on completion makes isDisposed return true
                // after the terminal event.
                this.subscription = SubscriptionHelper.CANCELLED;
                Object v = this.value;
                if (v != null) {
                    // The item is cleared before delivery so no reference to it stays here;
                    // example: items A, B, C, then completion, give onSuccess(C).
                    this.value = null;
                    observer.onSuccess(v);
                } else {
                    observer.onComplete();
                }
                break;
            }
            default: {
                this.subscription = SubscriptionHelper.CANCELLED;
                ((SingleObserver) d).onSuccess((Collection) this.value);
                break;
            }
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        byte k = this.kind;
        Object d = this.downstream;
        switch (k) {
            case 0:
                this.subscription = SubscriptionHelper.CANCELLED;
                this.value = null;
                ((MaybeObserver) d).onError(throwable);
                break;
            default:
                this.value = null;
                this.subscription = SubscriptionHelper.CANCELLED;
                ((SingleObserver) d).onError(throwable);
                break;
        }
    }

    @Override
    public final void onNext(Object value) {
        switch (this.kind) {
            case 0:
                // Each item overwrites the previous one, so only the last reaches onComplete.
                this.value = value;
                break;
            default: {
                Collection collection = (Collection) this.value;
                collection.add(value);
                break;
            }
        }
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        byte k = this.kind;
        Object d = this.downstream;
        switch (k) {
            case 0:
                // validate accepts the new subscription only while none is stored; a second one is
                // cancelled and reported by SubscriptionHelper, and nothing is forwarded.
                if (SubscriptionHelper.validate(this.subscription, subscription)) {
                    this.subscription = subscription;
                    ((MaybeObserver) d).onSubscribe(this);
                    // The subscription is stored and the downstream informed before the unbounded
                    // request, so items arriving during request find both ready.
                    subscription.request(Long.MAX_VALUE);
                }
                break;
            default:
                if (SubscriptionHelper.validate(this.subscription, subscription)) {
                    this.subscription = subscription;
                    ((SingleObserver) d).onSubscribe(this);
                    subscription.request(Long.MAX_VALUE);
                }
                break;
        }
    }
}
