/*
 * Wraps a downstream Subscriber so that onNext, onError and onComplete reach it one at a time,
 * even when they are called from several threads. The emitting flag, guarded by
 * synchronized(this), lets only one thread deliver. Other threads park their signals in the
 * ChunkedObjectList queue as NotificationLite values, and the delivering thread drains that queue
 * after its onNext. Once done is set, further onNext and onComplete calls are dropped and errors
 * go to ViewFinder.A. request and cancel pass straight to upstream, so onSubscribe must have run
 * first.
 */
package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SerializedSubscriber implements MarkerInterface, Subscription
{
    public Subscription upstream;
    public boolean emitting;
    public ChunkedObjectList queue;
    public volatile boolean done;
    public final Subscriber downstream;

    @Override
    public final void cancel()
    {
        upstream.cancel();
    }

    @Override
    public final void onComplete() {
        // Reading the volatile flag first skips the lock on the common path; it is checked again
        // under the lock.
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) return;
            // While another thread is delivering, completion is queued and done stays unset here,
            // so the delivering thread passes it on when it drains.
            if (emitting) {
                ChunkedObjectList aVar = queue;
                if (aVar == null) {
                    aVar = new ChunkedObjectList();
                    queue = aVar;
                }
                aVar.append(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }
        downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        ChunkedObjectList aVar;
        boolean bl;
        if (this.done) {
            ViewFinder.A(th);
            return;
        }
        synchronized (this) {
            bl = true;
            if (!this.done) {
                // While another thread is delivering, done is set at once so that later signals
                // stop, and the error is left in the queue for that thread.
                if (emitting) {
                    done = true;
                    aVar = queue;
                    if (aVar == null) {
                        aVar = new ChunkedObjectList();
                        queue = aVar;
                    }
                    aVar.head[0] = NotificationLite.error(th);
                    return;
                }
                done = true;
                emitting = true;
                bl = false;
            }
        }
        // bl stays true when done was already set under the lock, so the error goes to
        // ViewFinder.A rather than downstream.
        if (bl) {
            ViewFinder.A(th);
        } else {
            downstream.onError(th);
        }
    }

    @Override
    public final void onNext(Object object) {
        if (this.done) return;
        // A null value cancels upstream and is turned into a NullPointerException error.
        if (object == null) {
            upstream.cancel();
            this.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (this.done) return;
            if (emitting) {
                ChunkedObjectList aVar = queue;
                if (aVar == null) {
                    aVar = new ChunkedObjectList();
                    queue = aVar;
                }
                aVar.append(NotificationLite.next(object));
                return;
            }
            emitting = true;
        }
        downstream.onNext(object);
        ChunkedObjectList pending;
        // Takes the whole queue and clears it under the lock, then replays it outside the lock.
        // The loop ends when no queue remains, which also resets emitting, or when acceptAny
        // returns true.
        do {
            synchronized (this) {
                pending = queue;
                if (pending == null) {
                    this.emitting = false;
                    return;
                }
                queue = null;
            }
        } while (!pending.acceptAny(downstream));
    }

    @Override
    public final void onSubscribe(Subscription subscription)
    {
        // Keeps only the first subscription; SubscriptionHelper.validate rejects a null one or one
        // that arrives when upstream is already set.
        if (SubscriptionHelper.validate(upstream, subscription)) {
            upstream = subscription;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void request(long n)
    {
        upstream.request(n);
    }

    public SerializedSubscriber(Subscriber  bljVar) {
        this.downstream = bljVar;
    }
}
