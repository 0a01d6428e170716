package unnamed;

import java.util.Iterator;

/**
 * Kind 0 treats source as an Iterable and 1 as a sequence builder block run by an iterator. Any
 * other kind treats it as a ready Iterator.
 */
public final class IterableAdapter implements kotlin.sequences.Sequence {
	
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
				return kotlin.sequences.SequencesKt.iterator((kotlin.jvm.functions.Function2) source);
			default:
				// Every call returns the same Iterator object, so later calls resume where the
				// last one stopped.
				result = (Iterator) source;
		}
		
		return result;
	}
}
