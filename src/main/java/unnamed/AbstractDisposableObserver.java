package unnamed;

/**
 * Combines Observer and Disposable without adding any members.
 */
public abstract class AbstractDisposableObserver implements io.reactivex.Observer, io.reactivex.disposables.Disposable {}
