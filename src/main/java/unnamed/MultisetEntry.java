package unnamed;

import com.google.common.collect.Multiset;

/**
 * Base of the multiset entries (CollectionEntry); subclasses supply the element and its count.
 */
public abstract class MultisetEntry implements Multiset.Entry {
    /**
     * The int argument is ignored.
     */
    public MultisetEntry(int i) {
    }
}
