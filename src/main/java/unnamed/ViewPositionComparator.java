/*
 * Orders accessibility nodes by their bounds within the parent: top edge first, then left, then
 * bottom, then right. The left and right comparisons are flipped when reverse is set. The two
 * Rects are scratch buffers that are refilled on each call.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ViewPositionComparator implements Comparator {
    public final Rect firstBounds = new Rect();
    public final Rect secondBounds = new Rect();
    public final boolean reverse;
    public final TypeTaggedHandler host;

    public ViewPositionComparator(TypeTaggedHandler accessibilityDispatcher, boolean reverse) {
        this.reverse = reverse;
        this.host = accessibilityDispatcher;
    }

    @Override
    public int compare(Object first, Object second) {
        // fails fast when no bounds source is set
        this.host.getClass();
        AccessibilityNodeInfoCompat firstNode = (AccessibilityNodeInfoCompat) first;
        Rect firstRect = this.firstBounds;
        firstNode.getBoundsInParent(firstRect);
        AccessibilityNodeInfoCompat secondNode = (AccessibilityNodeInfoCompat) second;
        Rect secondRect = this.secondBounds;
        secondNode.getBoundsInParent(secondRect);
        // Example with reverse false: a node at top 0, left 50 sorts before one at top 10, left 0,
        // because top decides first. Two nodes at top 0 with left 0 and left 50 sort by left, and
        // with reverse true the one at left 50 comes first.
        if (firstRect.top < secondRect.top) {
            return -1;
        }
        if (firstRect.top > secondRect.top) {
            return 1;
        }
        if (firstRect.left < secondRect.left) {
            return this.reverse ? 1 : -1;
        }
        if (firstRect.left > secondRect.left) {
            return this.reverse ? -1 : 1;
        }
        if (firstRect.bottom < secondRect.bottom) {
            return -1;
        }
        if (firstRect.bottom > secondRect.bottom) {
            return 1;
        }
        if (firstRect.right < secondRect.right) {
            return this.reverse ? 1 : -1;
        }
        if (firstRect.right > secondRect.right) {
            return this.reverse ? -1 : 1;
        }
        return 0;
    }
}
