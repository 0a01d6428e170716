/*
 * Presents an ArrayTable as a read-only map from each column key to a view of that column.
 * Positions come from the table's column key index.
 */
package unnamed;

import com.google.common.collect.ArrayTable;

import java.util.Map;

public final class ArrayTableColumnMap extends IndexedMapView {
    public final ArrayTable table;

    @Override
    public final Object valueAt(final int n) {
        return new ArrayTableSlice(table, n, (byte) 0);
    }

    @Override
    public final Object put(final Object o, final Object o2) {
        final Map map = (Map) o2;
        // Every put is refused, whatever the arguments.
        throw new UnsupportedOperationException();
    }

    public ArrayTableColumnMap(final ArrayTable table) {
        super(table.columnKeyToIndex);
        this.table = table;
    }
}
