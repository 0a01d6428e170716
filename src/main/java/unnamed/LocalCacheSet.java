/*
 * Exposes a Guava LocalCache as a live Set of either its entries (mode 0) or its keys (any other
 * mode). Membership, size, clear and removal all go straight to the backing cache, so changes
 * through the set show in the cache and the reverse. Iteration is delegated to LocalCacheIterator
 * with the matching mode, and toArray copies through LocalCache.toArrayList.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class LocalCacheSet extends AbstractSet {

    // 0 = entry view, otherwise key view
    public final byte mode;
    public final com.google.common.cache.LocalCache cache;
    /**
     * Holds the same cache as the field above. size, isEmpty and clear go through this reference.
     */
    public final com.google.common.cache.LocalCache cacheView;

    public LocalCacheSet(com.google.common.cache.LocalCache cache, byte mode) {
        this.mode = mode;
        this.cache = cache;
        this.cacheView = cache;
    }

    @Override
    public void clear() {
        cacheView.clear();
    }

    @Override
    public boolean contains(Object anObject) {

        switch (mode) {
            case 0: {
                if (anObject instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) anObject;
                        Object key = entry.getKey();
                        if (key != null) {
                            Object v = cache.get(key);
                            // An entry counts only when its key is mapped and the stored value
                            // matches under the cache's value equivalence rather than plain
                            // equals. A null key, a non-entry argument or a missing mapping gives
                            // false.
                            return v != null && cache.valueEquivalence.equivalent(entry.getValue(), v);
                        }
                }
                return false;
            }
            default: {
                return cache.containsKey(anObject);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return cacheView.isEmpty();
    }

    @Override
    public Iterator iterator() {

        switch (mode) {
            case 0: {
                return new LocalCacheIterator(cache, (byte) 0);
            }
            default: {
                return new LocalCacheIterator(cache, (byte) 1);
            }
        }
    }

    @Override
    public boolean remove(Object o) {

        switch (mode) {
            case 0: {
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                        Object key = entry.getKey();
                        // The two-argument remove deletes only if the key currently maps to that
                        // value, so a stale entry removes nothing and returns false.
                        return key != null && cache.remove(key, entry.getValue());
                }
                return false;
            }
            default: {
                // In key mode, true means a mapping existed and was removed.
                return cache.remove(o) != null;
            }
        }
    }

    @Override
    public int size() {
        return cacheView.size();
    }

    @Override
    public Object[] toArray() {
        // Both toArray forms copy the current contents into a list first, so the returned array is
        // a snapshot, not a view.
        return com.google.common.cache.LocalCache.toArrayList(this).toArray();
    }

    @Override
    public Object[] toArray(Object[] array) {
        return com.google.common.cache.LocalCache.toArrayList(this).toArray(array);
    }
}
