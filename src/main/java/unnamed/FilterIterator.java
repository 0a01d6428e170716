/*
 * Lazy, read-only iterator with two modes fixed by the constructor. In kind 0, built from a
 * Sequence, it yields only the source elements for which the predicate returns false. In kind 1,
 * built from a Collection2, it yields elements while the predicate returns true and ends at the
 * first one that returns false. hasNext and next share nextState and nextItem, so each element is
 * computed once. next hands the element out and resets the state to -1, and remove always throws.
 */
package unnamed;

import java.util.Iterator;

public final class FilterIterator implements Iterator, MarkerIterator {
    public final byte kind;
    public final IterableSequence sequence;
    public final Iterator iterator;
    /**
     * Holds the precomputed element between hasNext and next. It is cleared in next so the
     * iterator keeps no reference to an element it has returned.
     */
    public Object nextItem;
    // -1: not yet computed, 0: no more elements, 1: nextItem is ready
    public int nextState;

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public FilterIterator(Collection2 sequence) {
        this.kind = (byte) 1;
        this.sequence = sequence;
        this.iterator = sequence.source.iterator();
        this.nextState = -1;
    }

    /**
     * Consumes source elements until one fails the predicate. Example: with predicate x>2 over
     * 1,5,3,0 it yields 1, then 0, then ends.
     */
    public final void computeNextDropping() {
        while (true) {
            Iterator it = this.iterator;
            if (it.hasNext()) {
                Object next = it.next();
                if (!((Boolean) ((UnaryFunction) ((Sequence) this.sequence).predicate).invoke(next)).booleanValue()) {
                    this.nextItem = next;
                    this.nextState = 1;
                    return;
                }
            } else {
                this.nextState = 0;
                return;
            }
        }
    }

    /**
     * Reads one element per call. The first failure sets the state to 0, and it is never
     * recomputed from 0. Example: with x<3 over 1,2,5,1 it yields 1 and 2, and the final 1 is
     * never read.
     */
    public final void computeNextTaking() {
        Iterator it = this.iterator;
        if (it.hasNext()) {
            Object next = it.next();
            if (((Boolean) ((Collection2) this.sequence).predicate.invoke(next)).booleanValue()) {
                this.nextState = 1;
                this.nextItem = next;
                return;
            }
        }
        this.nextState = 0;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                if (this.nextState == -1) {
                    computeNextDropping();
                }
                if (this.nextState == 1) {
                    return true;
                }
                return false;
            default:
                if (this.nextState == -1) {
                    computeNextTaking();
                }
                if (this.nextState == 1) {
                    return true;
                }
                return false;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                if (this.nextState == -1) {
                    computeNextDropping();
                }
                // After the check above, a state that is not 0 can only be 1.
                if (this.nextState != 0) {
                    Object obj = this.nextItem;
                    this.nextItem = null;
                    this.nextState = -1;
                    return obj;
                }
                LogUtils2.noSuchElement();
                return null;
            default:
                if (this.nextState == -1) {
                    computeNextTaking();
                }
                if (this.nextState != 0) {
                    Object obj2 = this.nextItem;
                    this.nextItem = null;
                    this.nextState = -1;
                    return obj2;
                }
                LogUtils2.noSuchElement();
                return null;
        }
    }

    public FilterIterator(Sequence sequence) {
        this.kind = (byte) 0;
        this.sequence = sequence;
        // The Sequence's source is cast to Collection2 and wrapped in a CollectionIterator. A
        // source of any other type throws ClassCastException here.
        this.iterator = new CollectionIterator((Collection2) sequence.source);
        this.nextState = -1;
    }
}
