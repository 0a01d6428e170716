package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * The animator listener of an AnimatorTaskQueue, added to each animator the queue attaches to.
 */
public final class AnimatorListenerAdapter2 extends AnimatorListenerAdapter {
    /**
     * The AnimatorTaskQueue that owns this listener.
     */
    public final Object queue;

    public AnimatorListenerAdapter2(Object queue) {
        this.queue = queue;
    }
}
