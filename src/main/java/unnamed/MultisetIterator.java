/*
 * Expands an iterator of element-count pairs into repeated elements: each CountedElement's element
 * is returned count times before the next pair is read. Example: pairs (a, 2) then (b, 1) yield a,
 * a, b, and hasNext stays true while repeats remain or more pairs exist.
 */
package unnamed;

import java.util.Objects;
import com.google.common.collect.UnmodifiableIterator;

public final class MultisetIterator extends UnmodifiableIterator {

    public final UnmodifiableIterator elementIterator;
    public Object currentElement;
    public int remainingCount;

    public MultisetIterator(UnmodifiableIterator elementIterator) {
        this.elementIterator = elementIterator;
    }

    @Override
    public final boolean hasNext() {
        return this.remainingCount > 0 || this.elementIterator.hasNext();
    }

    @Override
    public final Object next() {
        int i = this.remainingCount;
        // A new pair is read only once the current element's repeats are used up.
        if (i <= 0) {
            CountedElement countedElement = (CountedElement) this.elementIterator.next();
            this.currentElement = countedElement.getElement();
            i = countedElement.getCount();
            this.remainingCount = i;
        }
        this.remainingCount = i - 1;
        Object element = this.currentElement;
        Objects.requireNonNull(element);
        return element;
    }
}
