/*
 * Registers the same listener on each animator passed in and records a fresh task object in a
 * public list, so the list grows by one per call.
 */
package unnamed;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorTaskQueue {
    public final ArrayList pendingTasks = new ArrayList();
    public final AnimatorListenerAdapter2 listener = new AnimatorListenerAdapter2(this);

    public final void attachAnimator(ValueAnimator animator) {
        TabIndicatorHelper task = new TabIndicatorHelper((byte)16);
        animator.addListener(this.listener);
        this.pendingTasks.add(task);
    }
}
