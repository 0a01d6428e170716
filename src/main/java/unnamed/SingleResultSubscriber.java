/*
 * Turns a reactive-streams flow into one result for a SingleObserver or MaybeObserver. onSubscribe
 * stores the upstream subscription and requests everything, onNext decides early and cancels
 * upstream where it can, and onComplete or onError delivers the final signal. The done flag lets
 * downstream see at most one terminal signal, and upstream doubles as the disposed marker once it
 * holds CANCELLED. onSubscribe must come before onNext, since onNext cancels through upstream.
 */
package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import org.reactivestreams.Subscription;

/**
 * Kind 0 reports whether every item passes the predicate, kind 1 whether any item passes it,
 * any other kind emits the only item of the sequence, or completes when there is none.
 */
public final class SingleResultSubscriber implements MarkerInterface, Disposable {
    public final byte kind;
    /**
     * A SingleObserver for kinds 0 and 1 and a MaybeObserver otherwise; each branch casts it to
     * that type.
     */
    public final Object downstream;
    /**
     * Holds the predicate for kinds 0 and 1; for the Maybe kind it holds the single item seen so
     * far, null until the first one arrives.
     */
    public Object payload;
    public Subscription upstream;
    /**
     * Set once a terminal signal has gone downstream; later signals are dropped or, for errors,
     * reported elsewhere.
     */
    public boolean done;

    public SingleResultSubscriber(SingleObserver observer, Predicate predicate, byte kind) {
        this.kind = kind;
        downstream = observer;
        payload = predicate;
    }

    @Override
    public final void onComplete() {
        // Reaching completion means no item decided early: for kind 0 every item passed, so TRUE,
        // and for kind 1 none passed, so FALSE.
        switch (kind) {
            case 0:
                if (!done) {
                    done = true;
                    upstream = SubscriptionHelper.CANCELLED;
                    ((SingleObserver) downstream).onSuccess(Boolean.TRUE);
                }
                return;

            case 1:
                if (!done) {
                    done = true;
                    upstream = SubscriptionHelper.CANCELLED;
                    ((SingleObserver) downstream).onSuccess(Boolean.FALSE);
                }
                return;

            default:
                if (!done) {
                    done = true;
                    upstream = SubscriptionHelper.CANCELLED;
                    // The stored item is cleared before it is emitted; with no item the Maybe
                    // completes empty.
                    Object tmp = payload;
                    payload = null;
                    MaybeObserver observer = (MaybeObserver) downstream;
                    if (tmp == null) observer.onComplete();
                    else observer.onSuccess(tmp);
                }
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (kind) {
            case 0:
            case 1:
                // An error after a terminal signal goes to ViewFinder.reportError instead of
                // downstream.
                if (done) ViewFinder.reportError(e);
                else {
                    done = true;
                    upstream = SubscriptionHelper.CANCELLED;
                    ((SingleObserver) downstream).onError(e);
                }
                return;

            default:
                if (done) ViewFinder.reportError(e);
                else {
                    done = true;
                    upstream = SubscriptionHelper.CANCELLED;
                    ((MaybeObserver) downstream).onError(e);
                }
        }
    }

    @Override
    public final void onNext(Object o) {
        switch (kind) {
            case 0:
                if (!done) {
                    try {
                        // A passing item keeps the stream going, and the first failing item ends
                        // it with FALSE; for items 2, 4, 5 tested for evenness it stops at 5.
                        if (((Predicate) payload).test(o)) return;
                    } catch (Throwable t) {
                        // A predicate throw cancels upstream and ends the stream with that error,
                        // after throwIfFatal rethrows fatal errors; done is still false, so
                        // onError delivers it.
                        Exceptions.throwIfFatal(t);
                        upstream.cancel();
                        upstream = SubscriptionHelper.CANCELLED;
                        onError(t);
                        return;
                    }
                    done = true;
                    upstream.cancel();
                    upstream = SubscriptionHelper.CANCELLED;
                    ((SingleObserver) downstream).onSuccess(Boolean.FALSE);
                }
                return;

            case 1:
                if (!done) {
                    try {
                        // Mirror of kind 0: failing items are skipped and the first passing item
                        // ends the stream with TRUE.
                        if (!((Predicate) payload).test(o)) return;
                    } catch (Throwable t) {
                        Exceptions.throwIfFatal(t);
                        upstream.cancel();
                        upstream = SubscriptionHelper.CANCELLED;
                        onError(t);
                        return;
                    }
                    done = true;
                    upstream.cancel();
                    upstream = SubscriptionHelper.CANCELLED;
                    ((SingleObserver) downstream).onSuccess(Boolean.TRUE);
                }
                return;

             default:
                if (!done) {
                    // A second item means the sequence is not single, so upstream is cancelled and
                    // the Maybe fails; the first item is only stored.
                    if (payload != null) {
                        done = true;
                        upstream.cancel();
                        upstream = SubscriptionHelper.CANCELLED;
                        ((MaybeObserver) downstream).onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    } else payload = o;
                }
        }
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        switch (kind) {
            case 0:
            case 1:
                // validate refuses a second subscription while one is already set; downstream gets
                // this as its Disposable before the unbounded Long.MAX_VALUE request starts the
                // flow.
                if (SubscriptionHelper.validate(upstream, subscription)) {
                    upstream = subscription;
                    ((SingleObserver) downstream).onSubscribe(this);
                    subscription.request(Long.MAX_VALUE);
                }
                return;

            default:
                if (SubscriptionHelper.validate(upstream, subscription)) {
                    upstream = subscription;
                    ((MaybeObserver) downstream).onSubscribe(this);
                    subscription.request(Long.MAX_VALUE);
                }
        }
    }

    // Disposable
    @Override
    public final void dispose() {
            switch (kind) {
                    case 0:
                    case 1:
                            upstream.cancel();
                            upstream = SubscriptionHelper.CANCELLED;
                            return;

                    default:
                            upstream.cancel();
                            upstream = SubscriptionHelper.CANCELLED;
            }
    }

    @Override
    public final boolean isDisposed() {
            switch (kind) {
                    case 0:
                            return upstream == SubscriptionHelper.CANCELLED;

                    case 1:
                            return upstream == SubscriptionHelper.CANCELLED;

                    default:
                            return upstream == SubscriptionHelper.CANCELLED;
            }
    }

    /**
     * Maybe-kind constructor: payload starts null, so the first onNext stores its item.
     */
    public SingleResultSubscriber(MaybeObserver downstream) {
        kind = (byte) 2;
        this.downstream = downstream;
    }
}
