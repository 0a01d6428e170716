package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * While touch exploration is on, marks the target view as not important for accessibility
 * (and as important while it is off), but only when the attached text view is not editable.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final MultiplexHandler owner;

    public TouchExplorationListener(MultiplexHandler owner) {
        this.owner = owner;
    }

    /**
     * Equality and hash follow the owner, so a listener rebuilt for the same owner compares equal
     * to one already registered.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TouchExplorationListener)) {
            return false;
        }
        TouchExplorationListener other = (TouchExplorationListener) obj;
        return owner.equals(other.owner);
    }

    @Override
    public final int hashCode() {
        return owner.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        // payload must be an AccessibilityTarget, otherwise this cast throws.
        AccessibilityTarget target = (AccessibilityTarget) owner.payload;
        TextView tv = target.textView;
        // An input type of 0 (TYPE_NULL) means not editable; editable or missing text views are
        // left alone.
        if (tv == null || tv.getInputType() != 0) {
            return;
        }
        View view = target.accessibilityView;
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO while exploring, 1 is
        // IMPORTANT_FOR_ACCESSIBILITY_YES otherwise.
        int importance = enabled ? 2 : 1;
        WeakHashMap cache = ViewCompatCache.viewMap;
        view.setImportantForAccessibility(importance);
    }
}
