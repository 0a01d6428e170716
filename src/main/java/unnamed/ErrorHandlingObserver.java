package unnamed;

/**
 * Subclasses must supply onError.
 */
public abstract class ErrorHandlingObserver implements ItemObserver, DisposableState {

    public abstract void onError(Throwable t);

}
