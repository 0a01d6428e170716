/*
 * Map view over an ArrayTable that is keyed by row key. The superclass looks keys up through the
 * table's row-key-to-index map, and each value is a row view built from that index when it is
 * asked for.
 */
package unnamed;

import com.google.common.collect.ArrayTable;

import java.util.Map;

public final class ArrayTableRowMap extends IndexedMapView {
    public final ArrayTable table;

    public ArrayTableRowMap(ArrayTable table) {
        super(table.rowKeyToIndex);
        this.table = table;
    }

    @Override
    public final String getColumnLabel() {
        return "Row";
    }

    @Override
    public final Object valueAt(final int index) {
        // A new row view is created on every access; none is cached.
        return new ArrayTableRow(this.table, index, (byte) 1);
    }

    @Override
    public final Object replaceValue(int index, Object obj) {
        Map map = (Map) obj;
        // Replacing a row is rejected, but the cast runs first, so an argument that is not a Map
        // fails with ClassCastException instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object put(Object key, Object value) {
        Map map = (Map) value;
        throw new UnsupportedOperationException();
    }
}
