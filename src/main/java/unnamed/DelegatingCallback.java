/*
 * Forwards launch to whatever launcher the shared AtomicReference holds at call time, so the real
 * launcher can be set after this wrapper is handed out.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingCallback extends ActivityResultLauncher {
    public final AtomicReference ref;

    public DelegatingCallback(AtomicReference atomicReference) {
        this.ref = atomicReference;
    }

    @Override
    public final void launch(Object obj) {
        ActivityResultLauncher launcher = (ActivityResultLauncher) this.ref.get();
        // With nothing set yet, the input is dropped and only an error is logged. No exception
        // reaches the caller.
        if (launcher != null) {
            launcher.launch(obj);
        } else {
            AppLog.error("Operation cannot be started before fragment is in created state");
        }
    }
}
