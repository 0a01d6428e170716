/*
 * Stores values in linked five-slot arrays, four values per array, with slot 4 pointing to the
 * next array. acceptAny replays the values in order to a subscriber and returns true as soon as
 * acceptFull meets a terminal notification.
 */
package unnamed;

import io.reactivex.internal.util.NotificationLite;

public final class ChunkedObjectList {

    public final Object[] head = new Object[5];
    public Object[] tail;
    public int size;

    public ChunkedObjectList() {
        this.tail = head;
    }

    public void append(Object value) {
        int s = size;
        // For example, after six appends the head holds four values, a second array holds two, and
        // size is 2, because size counts only the tail array.
        if (s == 4) {
            Object[] next = new Object[5];
            tail[4] = next;
            tail = next;
            s = 0;
        }
        tail[s] = value;
        size = s + 1;
    }

    public boolean acceptAny(org.reactivestreams.Subscriber consumer) {
        Object[] objectArray = head;
        int elementsInCurrentArray;

        while (objectArray != null) {
            elementsInCurrentArray = 0;
            boolean done = true;
            while (elementsInCurrentArray < 4) {
                Object current = objectArray[elementsInCurrentArray];
                // A null ends the filled part of an array, so the walk follows slot 4, which is
                // still null in the tail.
                if (current == null) {
                    break;
                } else {
                    if (NotificationLite.acceptFull(current, consumer)) {
                        return done;
                    }
                    elementsInCurrentArray++;
                    continue;
                }
            }
            objectArray = (Object[]) objectArray[4];
        }

        return false;
    }
}
