package unnamed;

import java.util.SortedMap;
import java.util.SortedSet;

/**
 * A table whose row keys are kept sorted.
 */
public interface SortedTable extends com.google.common.collect.Table {
    /**
     * Narrows the row key set and row map to their sorted types.
     */
    SortedSet rowKeySet();

    SortedMap rowMap();
}
