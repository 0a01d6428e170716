package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;

/**
 * Represents the collection item information used by AccessibilityService to describe the
 * representation of a collection item.
 */
public final class CollectionItemInfoCompat {
    public final AccessibilityNodeInfo.CollectionItemInfo info;

    public CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo collectionItemInfo) {
        this.info = collectionItemInfo;
    }

    /**
     * Obtains a pooled instance of collection item information that is not a heading.
     *
     * @param rowIndex      The hierarchical row index of the item.
     * @param rowSpan       Hierarchical row span of the item.
     * @param columnIndex   Hierarchical column index of the item.
     * @param columnSpan    Hierarchical column span of the item.
     * @param selected      Whether the item is selected.
     * @return A pooled instance of collection item information.
     */
    @NonNull
    public static CollectionItemInfoCompat obtain(
            int rowIndex,
            int rowSpan,
            int columnIndex,
            int columnSpan,
            boolean selected) {
        // The heading argument is always false, so this overload cannot describe a heading item.
        // Each call wraps the pooled platform object in a new compat instance.
        return new CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo.obtain(
                rowIndex,
                rowSpan,
                columnIndex,
                columnSpan,
                false,
                selected));
    }
}
