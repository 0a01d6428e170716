/*
 * Drives a repeating spinner animation. Each repeat snaps the arc to its end state, copies that
 * state in as the next cycle's starting point and moves on to the next colour. A finishing request
 * restarts the animator instead.
 */
package unnamed;

import android.animation.Animator;

public final class SpinnerAnimatorListener implements Animator.AnimatorListener {
    public final SpinnerAnimator owner;
    public final SpinnerState spinner;

    public SpinnerAnimatorListener(SpinnerAnimator owner, SpinnerState spinner) {
        this.owner = owner;
        this.spinner = spinner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        SpinnerAnimator owner = this.owner;
        SpinnerState spinner = this.spinner;
        // Progress 1.0 is applied first, so the trim and rotation values copied below are the end
        // values of the cycle that just completed.
        owner.applyProgress(1.0F, spinner, true);
        spinner.startingStartTrim = spinner.startTrim;
        spinner.startingEndTrim = spinner.endTrim;
        spinner.startingRotation = spinner.rotation;
        // The modulo wraps the index; with 4 colours, index 3 becomes 0.
        spinner.setColorIndex((spinner.colorIndex + 1) % spinner.colors.length);
        // When finishing is set, the flag is cleared, the animator restarts with a 1332 ms
        // duration and the arrow is hidden. Otherwise the rotation count grows by one per repeat.
        // onAnimationStart resets the count to 0.
        if (owner.finishing) {
            owner.finishing = false;
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            if (spinner.showArrow) {
                spinner.showArrow = false;
            }
        } else {
            owner.rotationCount += 1.0F;
        }

    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.rotationCount = 0.0F;
    }
}
