/*
 * Reads a RingBuffer from its start index once around, wrapping at capacity, without allowing
 * removal. The element count is taken from size() at construction and is not re-read. State 0
 * means no element is fetched yet, 1 means one is ready, 2 means the end was reached, and 3 means
 * advance was entered but did not complete. hasNext fetches ahead through advance, and next hands
 * out the fetched element and resets the state to 0.
 */
package unnamed;

import java.util.Iterator;

public final class RingBufferIterator implements Iterator, MarkerIterator {
    public final RingBuffer collection;
    public Object value;
    public int remaining;
    public int index;
    public byte state;

    public RingBufferIterator(RingBuffer collection){
        this.collection = collection;
        // Example: with capacity 4, start index 3 and size 2, the iterator reads slot 3 and then
        // slot 0.
        this.remaining = collection.size();
        this.index = collection.startIndex;
    }

    public final boolean advance() {
        // The state stays 3 only if the read below throws, which makes later hasNext calls report
        // the FAILED state.
        this.state=3;
        if (this.remaining == 0) {
            this.state=2;
            return false;
        } else {
            RingBuffer collection = this.collection;
            Object[] buffer = collection.buffer;
            this.value = buffer[this.index];
            this.state=1;
            // The modulo wraps the index from the last slot back to slot 0.
            this.index = (this.index + 1) % collection.capacity;
            --this.remaining;
            return true;
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.state) {
            case 0:
                return this.advance();
            case 1:
                return true;
            case 2:
                return false;
        }

        ArgChecks.illegalState("hasNext called when the iterator is in the FAILED state.");
        return false;
    }

    @Override
    public final Object next() {
        // A ready element is returned without another read. Otherwise the iterator tries one
        // advance, unless the end was already reached.
        if (this.state != 1 && (this.state == 2 || !this.advance())) {
            ArgChecks.noSuchElement();
        } else {
            // Returning to state 0 makes the next hasNext fetch the following element.
            this.state=0;
            return this.value;
        }
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

}
