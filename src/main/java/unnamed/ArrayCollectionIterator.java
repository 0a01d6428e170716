/*
 * Lets one iterator type walk three array-backed collections, choosing the accessor by kind on
 * every call. next() and remove() share index and canRemove: next() reads at index and then moves
 * past it, and remove() steps back to delete the element just returned. Both read from and remove
 * from the live collection, while only size bounds hasNext().
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks SimpleArrayMap keys (kind 0) or values (kind 1), or ArraySet elements (any other
 * kind). size is taken at construction and only shrinks through remove(), so outside changes are
 * not seen.
 */
public final class ArrayCollectionIterator implements Iterator
{
    /**
     * Position of the next element to return. After a next() it is one past the element just
     * returned.
     */
    public int index;
    /**
     * Set by next() and cleared by remove(), so at most one remove() can follow each next().
     */
    public boolean canRemove;
    public int size;
    public byte kind;
    public Object collection;

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            Object object;
            switch (this.kind) {
                default: {
                    object = ((androidx.collection.ArraySet)collection).valueAt(index);
                    break;
                }
                case 1: {
                    object = ((androidx.collection.SimpleArrayMap)collection).valueAt(index);
                    break;
                }
                case 0: {
                    object = ((androidx.collection.SimpleArrayMap)collection).keyAt(index);
                    break;
                }
            }
            // Moving forward only after the read means index always points at the next unread
            // slot.
            index++;
            canRemove = true;
            return object;
        } else {
            // Hands off to LogUtils2.throwNoSuchElement. The null return is reached only if that
            // call returns.
            LogUtils2.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final void remove()
    {
        if (canRemove) {
            // Steps back onto the element just returned. For example, with size 3, next() returns
            // slot 0 and leaves index 1; remove() sets index 0, deletes slot 0 and cuts size to 2,
            // and the next next() reads the element that has shifted down into slot 0.
            index--;
            switch (this.kind) {
                default: {
                    ((androidx.collection.ArraySet)collection).removeAt(index);
                    break;
                }
                case 1: {
                    ((androidx.collection.SimpleArrayMap)collection).removeAt(index);
                    break;
                }
                case 0: {
                    ((androidx.collection.SimpleArrayMap)collection).removeAt(index);
                }
            }
            // Shrinking size keeps hasNext() in line with the collection, which is now one element
            // shorter.
            size--;
            canRemove = false;
        } else {
            // A remove() with no fresh next() before it, such as two removes in a row, goes to
            // AppLog.throwIllegalState and changes nothing.
            AppLog.throwIllegalState();
        }
    }

    public ArrayCollectionIterator(androidx.collection.SimpleArrayMap arrayCollection, byte kind) {
        this(arrayCollection.size());
        this.kind = kind;
        this.collection = arrayCollection;
    }

    public ArrayCollectionIterator(androidx.collection.ArraySet arraySet) {
        this(arraySet.size());
        this.kind = 2;
        this.collection = arraySet;
    }

    /**
     * Sets only the bound. The other two constructors fill in kind and collection after delegating
     * here.
     */
    public ArrayCollectionIterator(int size) {
        this.size = size;
    }
}
