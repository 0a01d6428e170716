/*
 * Abstract RxJava observer that is also a Disposable and requires subclasses to implement onError.
 */
package unnamed;

public abstract class ErrorHandlingObserver implements io.reactivex.Observer, io.reactivex.disposables.Disposable {

    public abstract void onError(Throwable t);

}
