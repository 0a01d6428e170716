/*
 * Pending scroll request for a RecyclerView, applied when runIfNecessary is called. A jump to a
 * target position takes priority. Otherwise a changed smooth-scroll request runs with its dx, dy,
 * interpolator and duration. The class also counts back-to-back updates so it can warn when the
 * request keeps changing.
 */
package unnamed;

import android.util.Log;
import android.view.animation.BaseInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public final class SmoothScrollAction {
    public int
            dx,
            dy,
            duration,
            targetPosition;
    public BaseInterpolator interpolator;
    public boolean changed;
    public int consecutiveUpdates;

    public final void runIfNecessary(RecyclerView recyclerView) {
        // A non-negative target is used once: it is reset to NO_POSITION before the jump, and
        // changed is cleared, so any pending smooth scroll is dropped.
        if (this.targetPosition >= 0) {
            int i = this.targetPosition;
            this.targetPosition = RecyclerView.NO_POSITION;
            recyclerView.getLayoutManager().scrollToPosition(i);
            this.changed = false;
        } else if (this.changed) {
            BaseInterpolator baseInterpolator = this.interpolator;
            // Invalid settings, meaning a duration below 1 with or without an interpolator, only
            // log an error and leave changed set, so the same request is tried again on the next
            // call.
            if (baseInterpolator == null || this.duration >= 1) {
                int i2 = this.duration;
                if (i2 >= 1) {
                    recyclerView.smoothScrollBy(this.dx, this.dy, baseInterpolator, i2);
                    this.consecutiveUpdates++;
                    // More than 10 updates in a row logs a warning, starting with the 11th; the
                    // count goes back to 0 only on a call where nothing changed.
                    if (this.consecutiveUpdates > 10) {
                        Log.e("RecyclerView", "Smooth Scroll action is being updated too frequently. Make sure you are not changing it unless necessary");
                    }
                    this.changed = false;
                    return;
                }
                AppLog.error("Scroll duration must be a positive number");
                return;
            }
            AppLog.error("If you provide an interpolator, you must set a positive duration");
        } else {
            this.consecutiveUpdates = 0;
        }
    }
}
