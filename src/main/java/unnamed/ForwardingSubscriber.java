/*
 * Bridges a disposable-style upstream to a ChildSubscriber. It hands itself to the downstream as
 * the subscription and forwards completion and errors. It also turns the downstream's cancel into
 * disposing the upstream. onSubscribe must come before cancel, since cancel uses the upstream
 * stored there.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public final class ForwardingSubscriber implements Subscription2, Subscription {

    public final ChildSubscriber downstream;
    public DisposableHandle upstream;

    public ForwardingSubscriber(ChildSubscriber s) {
        this.downstream = s;
    }

    @Override
    public void cancel() {
        upstream.dispose();
    }

    @Override
    public void request(long n) {
        // demand is not tracked; all signals are forwarded as they arrive
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }


    @Override
    public void onSubscribe(DisposableHandle d) {
        // validate rejects a null handle and a second subscription, so downstream.onSubscribe runs
        // at most once.
        if (DisposableHelper.validate(upstream, d)) {
            this.upstream = d;
            downstream.onSubscribe(this);
        }
    }
}
