/*
 * Iterator that yields only the keys of another entry iterator, advancing it in step.
 */
package unnamed;

import java.util.Map;

public final class KeyIterator extends EntryIterator {
    public final EntryIterator entries;

    public KeyIterator(EntryIterator entryIterator) {
        this.entries = entryIterator;
    }

    @Override
    public final boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public final Object next() {
        // Each element must be a Map.Entry, or the cast throws.
        return ((Map.Entry) this.entries.next()).getKey();
    }
}
