package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Sets a view's background drawable to the given bounds (posted through TaskRunnable3 opcode 5).
 */
public final class ViewBoundsHelper {
    public static void setBackgroundBounds(Rect bounds, View view) {
        view.getBackground().setBounds(bounds);
    }
}
