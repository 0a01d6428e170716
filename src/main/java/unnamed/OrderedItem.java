/*
 * Pairs a list with an index and a group, and orders such items by group first, then by index.
 */
package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;

public final class OrderedItem implements Comparable {
    public static final int DEFAULT = 0;
    public final List items;
    public final int index;
    public final int group;

    static {
        OrderedItem item = new OrderedItem(EmptyList.INSTANCE, Integer.MAX_VALUE, 2147483647);
    }

    public OrderedItem(List items, int index, int group) {
        // Throws NullPointerException for a null list.
        items.getClass();
        this.items = items;
        this.index = index;
        this.group = group;
    }

    @Override
    public final int compareTo(Object that) {
        OrderedItem item = (OrderedItem)that;
        item.getClass();
        // Group decides the order and index only breaks ties; for example, group 1 with index 9
        // sorts before group 2 with index 0.
        int i1 = kotlin.jvm.internal.Intrinsics.compare(group, item.group);
        if (i1 != 0) {
            return i1;
        }
        return kotlin.jvm.internal.Intrinsics.compare(index, item.index);
    }
}
