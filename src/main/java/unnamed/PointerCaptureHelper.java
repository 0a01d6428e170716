/*
 * Forwards a pointer capture change to the given window callback unchanged.
 */
package unnamed;

import android.view.Window;

public abstract class PointerCaptureHelper {
   public static void setPointerCapture(Window.Callback callback, boolean hasCapture) {
      callback.onPointerCaptureChanged(hasCapture);
   }
}
