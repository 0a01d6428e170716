/*
 * Lets a view consume system window insets and writes the remaining insets back into the caller's
 * Rect.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

public abstract class InsetsUtils {
    public static void applySystemInsets(
            @NonNull View view, @NonNull Rect insets, @NonNull Rect out) {
        // The Rect becomes platform system window insets; computeSystemWindowInsets fills out with
        // the part the view consumes and returns the rest.
        Insets newInsets =
                view.computeSystemWindowInsets(
                        new WindowInsets.Builder().setSystemWindowInsets(Insets.of(insets)).build(), out)
                        .getSystemWindowInsets();
        // insets is overwritten in place with the leftover values.
        insets.set(newInsets.left, newInsets.top, newInsets.right, newInsets.bottom);
    }
}
