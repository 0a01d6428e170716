/*
 * Presents a map entry whose value is a Collection as a multiset entry, with the key as the
 * element and the collection's size as its count.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

public final class CollectionEntry extends MultisetEntry
{
    public final Map.Entry entry;

    public CollectionEntry(final Map.Entry entry) {
        super(0);
        this.entry = entry;
    }

    @Override
    public final int getCount() {
        return ((Collection)this.entry.getValue()).size();
    }

    @Override
    public final Object getElement() {
        return this.entry.getKey();
    }
}
