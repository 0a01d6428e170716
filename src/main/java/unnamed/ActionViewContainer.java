/*
 * Wraps a view in a FrameLayout and keeps it cast to CollapsibleActionView in collapsibleView.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

// 为CollapsibleActionView包个边界
public final class ActionViewContainer extends FrameLayout implements CollapsibleViewCompat {
    public final CollapsibleActionView collapsibleView;

    public ActionViewContainer(View view) {
        super(view.getContext());
        // The cast throws ClassCastException before addView if the view does not implement
        // CollapsibleActionView.
        this.collapsibleView = (CollapsibleActionView) view;
        addView(view);
    }
}
