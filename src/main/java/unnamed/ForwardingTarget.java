package unnamed;

import android.view.MotionEvent;

/**
 * The view inside a Popup that receives touches forwarded by ForwardingTouchListener.
 */
public interface ForwardingTarget {
    boolean isShown();

    void getLocationOnScreen(int[] outLocation);

    /**
     * Handles one forwarded event in this view's own coordinates; returns whether it was taken.
     */
    boolean onForwardedEvent(MotionEvent event, int activePointerId);
}
