/*
 * Abstract font-load callback. Subclasses must handle a received Typeface and may override
 * onFailed, which is empty by default.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

public abstract class TypefaceLoadCallback {

    public abstract void onFontReceived(Typeface typeface);

    // Reports the failure on the main thread.
    public final void dispatchFailure(final int reason) {
        // Each failure creates a new Handler on the main looper and posts to it.
        new Handler(Looper.getMainLooper()).post(new FailureRunnable(this, reason, (byte) 0));
    }

    public void onFailed(int reason) {
    }

}
