package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The shared state a timed completable keeps for its observers (ListenerHolder's completable kinds):
 * the resource that holds every subscription and the downstream observer.
 */
public final class MenuOpenRunnable {
    public final CompositeDisposable resource;
    public final CompletableObserver downstream;

    public MenuOpenRunnable(CompositeDisposable resource, CompletableObserver downstream) {
        this.resource = resource;
        this.downstream = downstream;
    }
}
