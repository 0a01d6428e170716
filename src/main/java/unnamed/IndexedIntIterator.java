/*
 * Yields the values of a SparseIntArray by position, in ascending key order, and drops the keys.
 */
package unnamed;

public final class IndexedIntIterator extends kotlin.collections.IntIterator {
	public final android.util.SparseIntArray source;
	
	public int cursor;
	
	public IndexedIntIterator(final android.util.SparseIntArray source) {
		super();
		this.source = source;
	}
	
	@Override
	public final boolean hasNext() {
		// The size is read again on each call, so changes made during iteration move the stopping
		// point.
		return this.cursor < this.source.size();
	}
	
	@Override
	public final int nextInt() {
		android.util.SparseIntArray source = this.source;
		int index = this.cursor;
		this.cursor = index + 1;
		return source.valueAt(index);
	}
}
