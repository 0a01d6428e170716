/*
 * A read-only, two-way list iterator over positions 0 to size-1, where subclasses supply only
 * elementAt. One cursor field, index, moves up on next and down on previous, and every other
 * method reads from it.
 */
package unnamed;

public abstract class IndexedIterator extends com.google.common.collect.UnmodifiableListIterator {
    public final int size;
    public int index;

    public IndexedIterator(int size, int index) {
        // The index may equal size, which puts the cursor after the last element. A negative index
        // or one above size fails with IndexOutOfBoundsException.
        com.google.common.base.Preconditions.checkPositionIndex(index, size);
        this.size = size;
        this.index = index;
    }

    public abstract Object elementAt(int index);

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Post-increment reads the current slot and then advances. For example, index 0 with
            // size 2 returns element 0 and leaves index at 1.
            return elementAt(this.index++);
        }
        throw new java.util.NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Pre-decrement means that calling previous right after next returns the same element
            // again.
            return elementAt(--this.index);
        }
        throw new java.util.NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }
}
