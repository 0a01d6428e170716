/*
 * Presents a fixed set of keys as a map whose values are looked up by position. keyToIndex maps
 * each key to an index, and subclasses turn that index into a value through valueAt and,
 * optionally, replaceValue. Key set, size and lookups all defer to keyToIndex, and remove and
 * clear are unsupported, so the key set never changes through this map.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.util.Iterator;
import java.util.Set;

public abstract class IndexedMapView extends AbstractMapView {
    public final ImmutableMap keyToIndex;

    public IndexedMapView(ImmutableMap immutableMap) {
        this.keyToIndex = immutableMap;
    }

    public abstract Object valueAt(int i);

    /**
     * By default this makes put on a known key unsupported; a subclass must override it to allow
     * updates.
     */
    public Object replaceValue(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Set keySet() {
        return this.keyToIndex.keySet();
    }

    @Override
    public final int size() {
        return this.keyToIndex.size();
    }

    @Override
    public final boolean isEmpty() {
        return this.keyToIndex.isEmpty();
    }

    @Override
    public final boolean containsKey(Object obj) {
        return this.keyToIndex.containsKey(obj);
    }

    @Override
    public final Object get(Object obj) {
        Integer num = (Integer) this.keyToIndex.get(obj);
        if (num == null) {
            return null;
        }
        // An unknown key gives null without calling valueAt.
        return valueAt(num);
    }

    @Override
    public final Iterator iterator() {
        return new IndexedElementIterator(this, this.keyToIndex.size(), (byte) 0);
    }

    @Override
    public Object put(Object obj, Object obj2) {
        ImmutableMap immutableMap = this.keyToIndex;
        Integer num = (Integer) immutableMap.get(obj);
        if (num != null) {
            return replaceValue(num, obj2);
        }
        // An unknown key is reported through ErrorMessages.fail with a message such as "Column k
        // not in [a, b]"; getColumnLabel supplies the first word.
        ErrorMessages.fail(new StringBuilder(getColumnLabel()).append(" ").append(obj), " not in ", immutableMap.keySet());
        return null;
    }

    public String getColumnLabel() {
        return "Column";
    }

    @Override
    public final Object remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
