package unnamed;

import java.util.Iterator;

/**
 * Kind 0 treats source as an Iterable and 1 as a SegmentFactory behind a YieldingIterator. Any
 * other kind treats it as a ready Iterator.
 */
public final class IterableAdapter implements Source {
	
	public final byte kind;
	
	public final Object source;
	
	public IterableAdapter(final Object source, final byte kind) {
		this.kind = kind;
		this.source = source;
	}
	
	@Override
	public final Iterator iterator() {
		Iterator result;
		byte _switch = this.kind;
		Object source = this.source;
		switch(_switch) {
			case 0:
				result = ((Iterable) source).iterator();
				break;
			case 1:
				YieldingIterator iterator = new YieldingIterator();
				iterator.nextStep = ReflectionUtil.createContinuation((SegmentFactory) source, iterator, iterator);
				return iterator;
			default:
				// Every call returns the same Iterator object, so later calls resume where the
				// last one stopped.
				result = (Iterator) source;
		}
		
		return result;
	}
}
