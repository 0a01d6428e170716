/*
 * Holds a fixed key-value pair as a read-only Map.Entry, with both fields final and public.
 */
package unnamed;

import java.util.Map;

public final class ImmutableEntry implements Map.Entry, kotlin.jvm.internal.markers.KMappedMarker {
    public final Object key;
    public final Object value;

    public ImmutableEntry(Object obj, Object obj2) {
        this.key = obj;
        this.value = obj2;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    /**
     * Entries can't change: every call throws UnsupportedOperationException.
     */
    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("not implemented");
    }
}
