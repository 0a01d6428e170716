/*
 * Ties a view's scroll and layout listeners to its window attachment. On attach it reports the
 * view's current visible rectangle to the tracker and registers both listeners. On detach it
 * removes them, so they are live only while the view is in a window.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class AttachScrollListener implements View.OnAttachStateChangeListener {
    public final VisibilityTracker tracker;
    public final View view;
    public final androidx.activity.f scrollListener;
    public final androidx.activity.e layoutChangeListener;

    public AttachScrollListener(
            VisibilityTracker visibilityTracker, View view, androidx.activity.f scrollListener,
            androidx.activity.e layoutChangeListener) {
        this.tracker = visibilityTracker;
        this.view = view;
        this.scrollListener = scrollListener;
        this.layoutChangeListener = layoutChangeListener;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        view.getClass();
        Rect rect = new Rect();
        View view2 = this.view;
        view2.getGlobalVisibleRect(rect);
        // The tracker is cast to BoundsListener, so a tracker that does not implement it throws
        // ClassCastException here.
        BoundsListener boundsListener = (BoundsListener) tracker;

        boundsListener.onBoundsChanged(rect);
        view2.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        view2.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        view.getClass();
        view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        view.removeOnLayoutChangeListener(layoutChangeListener);
    }
}
