/*
 * Drives a view swap around an animation: when fadeIn is true it acts only at start, showing
 * fromView and hiding toView at alpha 0; otherwise it acts only at end, hiding fromView and
 * showing toView. One instance never runs both branches, since fadeIn is final.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    public final boolean fadeIn;
    public final View fromView;
    public final View toView;

    public FadeAnimatorListener(boolean fadeIn, View fromView, View toView) {
        this.fadeIn = fadeIn;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!fadeIn) {
            // toView ends fully opaque.
            fromView.setVisibility(View.INVISIBLE);
            View view = toView;
            view.setAlpha(1.0f);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (fadeIn) {
            fromView.setVisibility(View.VISIBLE);
            View view = toView;
            view.setAlpha(0.0f);
            view.setVisibility(View.INVISIBLE);
        }
    }
}
