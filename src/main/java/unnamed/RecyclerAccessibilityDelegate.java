/*
 * Accessibility delegate for a RecyclerView that passes event setup, node info and actions to the
 * view's layout manager, except while the recycler's N() check is true. It also creates a
 * RecyclerItemDelegate bound to itself.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerAccessibilityDelegate extends AccessibilityDelegate {

    public final RecyclerView recyclerView;
    public RecyclerItemDelegate delegate;

    public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
        RecyclerItemDelegate existingDelegate;
        this.recyclerView = recyclerView;
        existingDelegate = delegate;
        if (existingDelegate != null) {
            delegate = existingDelegate;
            return;
        }
        delegate = new RecyclerItemDelegate(this);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        // Only events from a RecyclerView go to the layout manager's Y, and only while N() on this
        // delegate's own recycler is false.
        if (((view instanceof RecyclerView)) && (!this.recyclerView.N()))
        {
            RecyclerView targetView = (RecyclerView)view;
            if (targetView.getLayoutManager() != null) {
                targetView.getLayoutManager().Y(accessibilityEvent);
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        // The base node info is filled first from the wrapped platform object, and then the layout
        // manager's Z adds to the compat object, using c and i0 of the layout manager's attached
        // view.
        a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.a);
        if ((!this.recyclerView.N()) && (this.recyclerView.getLayoutManager() != null)) {
            androidx.recyclerview.widget.e layoutManager = this.recyclerView.getLayoutManager();
            RecyclerView attachedView = layoutManager.b;
            layoutManager.Z(attachedView.c, attachedView.i0, accessibilityNodeInfoCompat);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle arguments)
    {
        // An action that the base delegate handles returns true without asking the layout manager.
        // Otherwise m0 decides, and false is returned if N() is true or there is no layout
        // manager.
        if (super.performAccessibilityAction(view, action, arguments)) {
            return true;
        }
        if (!this.recyclerView.N())
        {
            if (this.recyclerView.getLayoutManager() != null)
            {
                androidx.recyclerview.widget.e layoutManager = this.recyclerView.getLayoutManager();
                RecyclerView attachedView = layoutManager.b;
                return layoutManager.m0(attachedView.c, attachedView.i0, action, arguments);
            }
        }
        return false;
    }
}
