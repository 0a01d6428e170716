/*
 * One fixed-size segment in a linked chain of semaphore segments. It holds its slots in an atomic
 * array whose length is SemaphoreConstants.SEGMENT_SIZE, the same value getSize reports.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends LinkedSegment {

    public final AtomicReferenceArray cells = new AtomicReferenceArray<>(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public final int getSize() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void clearSlot(int index, ExecutionContext context) {
        // The cell is set to the shared INSTANCE marker before onSlotCleared is told, so any code
        // reading the cell after that notice sees the marker.
        cells.set(index, SemaphoreConstants.INSTANCE);
        onSlotCleared();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }
}
