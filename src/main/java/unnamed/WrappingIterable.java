/*
 * Each iterator call returns a new WrappingIterator over the held items rather than reusing one.
 */
package unnamed;

import java.util.Iterator;

public final class WrappingIterable implements Iterable, MarkerIterator {
	
	public final dy items;
	
	public WrappingIterable(final dy items) {
		this.items = items;
	}
	
	@Override
	public final Iterator iterator() {
		return new WrappingIterator(this.items);
	}
}
