/*
 * Ties an Animator's lifecycle to an AnimatedPanel. Start shows the host's button and records the
 * running animator with state 1. End resets them to 0 and null. The cancelled flag, reset on each
 * start, makes an end that follows a cancel skip the final visibility change.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Tracks the host's animation state and applies the button visibility around an animation.
 */
public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final boolean visible;
    public final AnimatedPanel host;
    public boolean cancelled;
    public VisibilityAnimatorListener(AnimatedPanel host, boolean visible) {
        this.host = host;
        this.visible = visible;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Runs after a cancel too, because Android calls onAnimationEnd after onAnimationCancel.
        host.animationState = 0;
        host.animator = null;
        if (!cancelled) {
            host.button.setVisibilityInternal(visible ? View.GONE : View.INVISIBLE, visible);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        host.button.setVisibilityInternal(View.VISIBLE, visible);
        host.animationState = 1;
        host.animator = animation;
        cancelled = false;
    }
}
