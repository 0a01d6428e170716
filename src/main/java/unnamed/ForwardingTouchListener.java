/*
 * Watches touches on a source view and, once a drag leaves the view's bounds, starts forwarding
 * the gesture to a popup's target view. onTouch runs in two modes kept in mForwarding. Before
 * forwarding, it posts two delayed runnables on DOWN and checks each MOVE against the touch slop.
 * While forwarding, it translates each event into the target's coordinates and hands it over until
 * the target stops accepting events or the gesture lifts. Subclasses supply the popup and decide
 * in onForwardingStarted whether forwarding begins.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final float mScaledTouchSlop;
    public final int mTapTimeout;
    public final int mLongPressTimeout;
    public final View mSrc;
    public int mActivePointerId;
    public boolean mForwarding;
    public LongPressRunnable mDisallowIntercept;
    public LongPressRunnable mLongPress;
    /**
     * Scratch buffer reused for both screen-location lookups on every forwarded event.
     */
    public final int[] mTmpLocation = new int[2];

    public abstract Popup getPopup();

    public abstract boolean onForwardingStarted();

    public ForwardingTouchListener(View src) {
        mSrc = src;
        src.setLongClickable(true);
        src.addOnAttachStateChangeListener(this);
        mScaledTouchSlop = ViewConfiguration.get(src.getContext()).getScaledTouchSlop();
        mTapTimeout = ViewConfiguration.getTapTimeout();
        // Midway between the tap and long-press timeouts: a tap of 100 ms and a long press of 500
        // ms give 300 ms.
        mLongPressTimeout = (ViewConfiguration.getLongPressTimeout() + mTapTimeout) / 2;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Detaching ends any forwarding and forgets the pointer, so the next gesture starts in the
        // non-forwarding branch.
        mForwarding = false;
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        if (mDisallowIntercept != null) {
            mSrc.removeCallbacks(mDisallowIntercept);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final boolean wasForwarding = mForwarding;
        final View src = mSrc;
        boolean forwarding;
        if (wasForwarding) {
            boolean handled = false;
            final Popup popup = getPopup();
            if (popup != null && popup.isShowing()) {
                final ForwardingTarget dst = popup.getForwardingTarget();
                if (dst != null && dst.isShown()) {
                    // Convert event to destination-local coordinates.
                    final MotionEvent dstEvent = MotionEvent.obtainNoHistory(event);
                    final int[] tmpLocation = mTmpLocation;
                    src.getLocationOnScreen(tmpLocation);
                    // Adding the source's screen offset and then subtracting the target's maps
                    // local coordinates across views. With the source at (100,200), the target at
                    // (50,300) and a touch at (10,10), the result is (60,-90).
                    dstEvent.offsetLocation(tmpLocation[0], tmpLocation[1]);
                    dst.getLocationOnScreen(tmpLocation);
                    dstEvent.offsetLocation(-tmpLocation[0], -tmpLocation[1]);

                    final boolean dispatched = dst.onForwardedEvent(dstEvent, mActivePointerId);
                    dstEvent.recycle();

                    final int action = event.getActionMasked();
                    // An UP or CANCEL is still delivered, but it ends forwarding because handled
                    // stays false for those actions.
                    handled = dispatched &&
                            (action != MotionEvent.ACTION_UP) && (action != MotionEvent.ACTION_CANCEL);
                }
            }
            // With the base dismissPopup, which dismisses the popup and returns true, forwarding
            // continues only while the target handled the event.
            forwarding = handled || !dismissPopup();
        } else {
            forwarding = false;
            if (src.isEnabled()) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mActivePointerId = event.getPointerId(0);
                        if (mDisallowIntercept == null) {
                            mDisallowIntercept = new LongPressRunnable(this, (byte) 0);
                        }
                        // Each DOWN reposts the same runnable instances, which are created once.
                        src.postDelayed(mDisallowIntercept, mTapTimeout);
                        if (mLongPress == null) {
                            mLongPress = new LongPressRunnable(this, (byte) 1);
                        }
                        src.postDelayed(mLongPress, mLongPressTimeout);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final int activePointerIndex = event.findPointerIndex(mActivePointerId);
                        if (activePointerIndex >= 0) {
                            final float x = event.getX(activePointerIndex);
                            final float y = event.getY(activePointerIndex);
                            final float slop = mScaledTouchSlop;
                            // Coordinates are view-local. With a width of 200 and a slop of 16,
                            // any x below -16 or at 216 or more counts as outside.
                            if (x < -slop || y < -slop || x >= src.getRight() - src.getLeft() + slop
                                    || y >= src.getBottom() - src.getTop() + slop) {
                                // Moved outside of the view.
                                cancelCallbacks();

                                // Stops the parent from intercepting the rest of the gesture once
                                // the finger has left the view.
                                src.getParent().requestDisallowInterceptTouchEvent(true);
                                forwarding = onForwardingStarted();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        cancelCallbacks();
                        break;
                }
            }
            // A synthetic CANCEL makes the source drop its own pressed state now that the popup
            // owns the gesture.
            if (forwarding) {
                // Cancel the touch sequence on the source view.
                final long now = SystemClock.uptimeMillis();
                final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL,
                        0.0f, 0.0f, 0);
                src.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }
        mForwarding = forwarding;
        // The event that ends forwarding is also reported as consumed, because wasForwarding is
        // still true.
        return forwarding || wasForwarding;
    }

    public boolean dismissPopup() {
        final Popup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    /**
     * Removes both posted runnables so neither fires once the gesture ends or leaves the view.
     */
    public final void cancelCallbacks() {
        if (mLongPress != null) {
            mSrc.removeCallbacks(mLongPress);
        }
        if (mDisallowIntercept != null) {
            mSrc.removeCallbacks(mDisallowIntercept);
        }
    }
}
