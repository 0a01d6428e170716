/*
 * Keeps SparseEntry objects in a SparseArray keyed by int, next to a count and a key set.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class SparseEntryHolder
{
    public int count;
    public SparseArray entries;
    public Set keys;

    /**
     * Creates and stores an entry on its first lookup. entries must be non-null.
     */
    public final SparseEntry getOrCreateEntry(int i)
    {
        SparseEntry obj = (SparseEntry)entries.get(i);
        if(null == obj)
        {
            obj = new SparseEntry();
            entries.put(i, obj);
        }
        return obj;
    }

}
