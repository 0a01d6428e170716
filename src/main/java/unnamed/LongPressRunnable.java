/*
 * Runs one of two delayed steps for a ForwardingTouchListener, chosen by kind. Kind 0 stops the
 * source view's parent from intercepting the touch stream. Any other kind starts forwarding on a
 * long press, taking the gesture over from the source view.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class LongPressRunnable implements Runnable {

    public final ForwardingTouchListener target;

    public final byte kind;

    public LongPressRunnable(ForwardingTouchListener forwardingTouchListener, byte kind) {
        this.kind = kind;
        this.target = forwardingTouchListener;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ViewParent parent = target.mSrc.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return;
            default:
                target.cancelCallbacks();

                View src = target.mSrc;
                // Forwarding starts only for an enabled view that does no long-click handling of
                // its own, and only if onForwardingStarted agrees. mForwarding is set last, after
                // the synthetic cancel has reached the view.
                if (src.isEnabled() && !src.isLongClickable()) {
                    if (target.onForwardingStarted()) {
                        src.getParent().requestDisallowInterceptTouchEvent(true);

                        // cancel the touch the source view has seen so far
                        final long now = SystemClock.uptimeMillis();
                        final MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                        src.onTouchEvent(e);
                        e.recycle();
                        target.mForwarding = true;
                    }
                }
        }
    }
}
