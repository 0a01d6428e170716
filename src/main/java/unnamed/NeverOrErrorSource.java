/*
 * A Single whose constructor picks one of two behaviours: it either never signals its subscribers
 * or fails each of them at once. INSTANCE is the never-signalling form.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.exceptions.Exceptions;

public final class NeverOrErrorSource extends Single {
    public static final NeverOrErrorSource INSTANCE = new NeverOrErrorSource();
    public final byte kind;

    @Override
    public final void subscribeActual(SingleObserver observer) {
        switch (this.kind) {
            // With kind 0, the observer gets a disposable and then never receives onSuccess or
            // onError.
            case 0:
                observer.onSubscribe(EmptyDisposable.NEVER);
                return;
            default:
                // Always fails: throwing null raises a NullPointerException.
                try {
                    throw null;
                } catch (Throwable e) {
                    // Fatal errors such as VirtualMachineError are rethrown. Any other error
                    // reaches the observer as onSubscribe followed by onError.
                    Exceptions.throwIfFatal(e);
                    EmptyDisposable.error(e, observer);
                }

        }
    }

    public NeverOrErrorSource() {
        super();
        this.kind = 0;
    }

    /**
     * Sets kind to 1, which selects the failing branch in subscribeActual.
     */
    public NeverOrErrorSource(Single source) {
        super();
        this.kind = 1;
    }
}
