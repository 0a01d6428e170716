/*
 * Iterates by index over one of three sources chosen by kind: entries of an IndexedMapView,
 * iterators over a ConcatIterable's inputs, or elements of an ImmutableList. The superclass tracks
 * the position and asks elementAt for each index.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

public final class IndexedElementIterator extends IndexedListIterator {

    public final Object source;

    public final byte kind;

    /**
     * Passes n and 0 to the superclass. kind must match the runtime type of source, or the cast in
     * elementAt fails.
     */
    public IndexedElementIterator(Object source, int n, byte kind) {
        super(n, 0);
        this.kind = kind;
        this.source = source;
    }

    public IndexedElementIterator(int i, ImmutableList immutableList) {
        super(immutableList.size(), i);
        this.kind = 2;
        this.source = immutableList;
    }


    @Override
    public Object elementAt(int index) {
        switch (kind) {
            case 0:
                IndexedMapView kd = (IndexedMapView) source;
                Checks.checkElementIndex(index, kd.indexMap.size());
                return new IndexedMapEntry(kd, index);
            case 1:
                ConcatIterable source = (ConcatIterable) this.source;
                Iterable[] iterables = (Iterable[]) source.inputs;
                return iterables[index].iterator();
            default:
                return ((ImmutableList) this.source).get(index);
        }
    }

}
