/*
 * One animator listener serving three kinds of target, chosen by the constructor through mode: 0
 * drives a plain View's visibility, 1 drives a ScrollIndicator's show/hide state, and 2 tracks the
 * running animator of an AnimatedPanel. The cancelled field means something different in each
 * mode: a show flag in mode 0, a cancel marker in mode 1, and a value handed to the panel's view
 * in mode 2. Each callback switches on mode and falls back to the adapter's empty default for any
 * mode it does not handle.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorFlagListener extends AnimatorListenerAdapter {
    public final byte mode;
    public final Object target;
    /**
     * Only onAnimationCancel in mode 1 sets this, and that mode's onAnimationEnd clears it again.
     */
    public boolean cancelled;

    public AnimatorFlagListener(View targetView, boolean initialFlag) {
        this.mode = 0;
        this.cancelled = initialFlag;
        this.target = targetView;
    }

    public AnimatorFlagListener(final ScrollIndicator panel) {
        this.mode = 1;
        this.target = panel;
        this.cancelled = false;
    }

    public AnimatorFlagListener(AnimatedPanel animatedPanel, boolean z) {
        this.mode = 2;
        this.target = animatedPanel;
        this.cancelled = z;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 1:
                this.cancelled = true;
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                // In mode 0, a false flag means hiding, so the view becomes invisible once the
                // animation finishes. Showing was already handled at start.
                if (!this.cancelled) {
                    ((View) this.target).setVisibility(View.INVISIBLE);
                    return;
                } else {
                    return;
                }
            case 1:
                ScrollIndicator panel = (ScrollIndicator) this.target;
                // A cancelled run skips the state change and resets the marker, so the next run
                // starts clean.
                if (this.cancelled) {
                    this.cancelled = false;
                } else if (((Float) panel.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
                    panel.animationState = 0;
                    panel.setState(0);
                } else {
                    panel.animationState = 2;
                    panel.hostView.invalidate();
                }
                break;
            default:
                AnimatedPanel animatedPanel = (AnimatedPanel) this.target;
                // Mode 2 has no cancel handling of its own, so after a cancel this still clears
                // the panel's state and tracked animator.
                animatedPanel.animState = 0;
                animatedPanel.currentAnimator = null;
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                if (this.cancelled) {
                    ((View) this.target).setVisibility(View.VISIBLE);
                    return;
                } else {
                    return;
                }
            case 2:
                AnimatedPanel animatedPanel = (AnimatedPanel) this.target;
                // The panel records state 2 and the running animator, which onAnimationEnd clears
                // again.
                animatedPanel.view.a(0, this.cancelled);
                animatedPanel.animState = 2;
                animatedPanel.currentAnimator = animator;
                return;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }
}
