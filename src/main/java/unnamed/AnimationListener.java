/*
 * Keeps a view visible while a visibility animation or transition runs, applies finalVisibility to
 * it when the run finishes, and suppresses layout of the view's parent in between. The constructor
 * captures the parent and suppresses its layout at once. Animation end, transition pause and
 * transition cancel release the suppression, and transition resume applies it again. Once
 * onAnimationCancel sets canceled, later callbacks still release layout but no longer change the
 * view's visibility.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class AnimationListener extends AnimatorListenerAdapter implements androidx.transition.Transition.TransitionListener {

    public final View view;
    public final int finalVisibility;
    public final ViewGroup parent;
    public final boolean transitionsEnabled;
    public boolean layoutSuppressed;
    public boolean canceled = false;

    public AnimationListener(View view, int finalVisibility) {
        this.view = view;
        this.finalVisibility = finalVisibility;
        // The parent is read once here; for a detached view it is null, and every invalidate and
        // suppressLayout call on it is then skipped.
        parent = (ViewGroup)view.getParent();
        transitionsEnabled = true;
        suppressLayout(true);
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
        // Only a reverse run makes the view visible at its start; a forward start changes nothing.
        if (isReverse) {
            view.setTransitionVisibility(View.VISIBLE);
            if (parent != null) {
                parent.invalidate();
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        // A reverse end does nothing here, so the view keeps the visibility the reverse start gave
        // it and the parent stays suppressed.
        if (!isReverse) {
            if (!canceled) {
                view.setTransitionVisibility(finalVisibility);
                if (parent != null) {
                    parent.invalidate();
                }
            }
            suppressLayout(false);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        canceled = true;
    }

    /**
     * The one-argument end acts like a forward end, whatever the direction of the run.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!canceled) {
            view.setTransitionVisibility(finalVisibility);
            if (parent != null) {
                parent.invalidate();
            }
        }
        suppressLayout(false);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onTransitionStart(androidx.transition.Transition transition) {

    }

    @Override
    public final void onTransitionEnd(androidx.transition.Transition transition) {
        transition.removeListener(this);
    }

    @Override
    public final void onTransitionCancel(androidx.transition.Transition transition) {
        suppressLayout(false);
        if (!canceled) {
            view.setTransitionVisibility(finalVisibility);
        }
    }

    @Override
    public final void onTransitionPause(androidx.transition.Transition transition) {
        suppressLayout(false);
        if (!canceled) {
            view.setTransitionVisibility(finalVisibility);
        }
    }

    @Override
    public final void onTransitionResume(androidx.transition.Transition transition) {
        suppressLayout(true);
        if (!canceled) {
            view.setTransitionVisibility(View.VISIBLE);
        }
    }

    public final void suppressLayout(boolean suppress) {
        if (!transitionsEnabled) {
            return;
        }
        // Comparing with layoutSuppressed makes a repeated call with the same value a no-op, so
        // the parent gets one call per change of state.
        if (layoutSuppressed != suppress && parent != null) {
            layoutSuppressed = suppress;
            parent.suppressLayout(suppress);
        }
    }
}
