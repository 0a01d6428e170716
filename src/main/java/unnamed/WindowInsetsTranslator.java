/*
 * Moves a view vertically in step with a running window-insets animation, easing it from the
 * stored bottom inset back to zero.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.List;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsTranslator {
    public WindowInsets lastInsets;
    public int translationY;
    public int insetBottom;
    public final View view;
    public final int[] location;
    public WindowInsetsTranslator(View view) {
        this.location = new int[2];
        this.view = view;
    }

    public final void applyInsetAnimations(WindowInsetsCompat windowInsetsCompat, List list) {
        for (WindowInsetsAnimationCompat animation : (List<WindowInsetsAnimationCompat>) list) {
            // Mask bit 8 is WindowInsetsCompat.Type.ime(), so only a keyboard animation counts,
            // and the first one found sets the translation. For example, insetBottom 300 at
            // fraction 0.5 gives a translation of 150.
            if ((animation.getTypeMask() & 8) != 0) {
                view.setTranslationY(com.google.android.material.animation.AnimationUtils.lerp(this.insetBottom, 0, animation.getInterpolatedFraction()));
                break;
            }
        }
    }
}
