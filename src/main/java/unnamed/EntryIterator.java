package unnamed;

import java.util.Iterator;

/**
 * Base of the iterators over a map's entries (KeyIterator walks one and hands out the keys);
 * subclasses supply hasNext and next.
 */
public abstract class EntryIterator implements Iterator {
}
