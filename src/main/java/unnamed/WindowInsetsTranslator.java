package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.List;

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

    public final void applyInsetAnimations(WindowInsetsCompat2 windowInsetsCompat, List list) {
        for (AnimationState2 animation : (List<AnimationState2>) list) {
            // 8 is the IME bit of WindowInsetsCompat.Type. Only the first animation with that bit
            // sets the translation; the loop then stops.
            if ((animation.impl.getTypeMask() & 8) != 0) {
                // The translation is computed from the fraction, insetBottom and 0.
                view.setTranslationY(f6.c(animation.impl.getInterpolatedFraction(), this.insetBottom, 0));
                break;
            }
        }
    }
}
