/*
 * Abstract type combining the RxJava Observer contract with DisposableHandle, declaring no
 * members.
 */
package unnamed;

public abstract class AbstractCompositeSource implements io.reactivex.Observer, DisposableHandle {
}
