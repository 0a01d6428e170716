/*
 * Applies window setup by passing the window's current LayoutParams to
 * WindowParams.updateLayoutParams.
 */
package unnamed;

import android.view.Window;

public final class WindowAttributesApplier extends WindowSetupBase {
    @Override
    public void applyAttributes(Window window) {
        WindowParams.updateLayoutParams(window.getAttributes());
    }
}
