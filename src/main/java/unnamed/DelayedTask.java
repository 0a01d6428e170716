/*
 * A Runnable scheduled for a nanosecond time inside a TimestampHolder heap, ordered by nanoTime,
 * which dispose can remove again. _heap points at the owning heap, or at ErrorPlugins.removedTask
 * once disposed. After disposal setHeap rejects new heaps and scheduleIn refuses the task. Both
 * scheduleIn and dispose lock the task first and the heap second, so other code locking both must
 * keep that order.
 */
package unnamed;

public abstract class DelayedTask implements Runnable, Comparable, Disposable {
    /**
     * Due time in nanoseconds; scheduleIn may raise it to the heap's timestamp.
     */
    public long nanoTime;
    /**
     * Position in the heap array, -1 while in no heap; dispose passes it to removeAt.
     */
    public int heapIndex;
    private volatile Object _heap;

    public DelayedTask(long nanoTime) {
        this.nanoTime = nanoTime;
        this.heapIndex = -1;
    }

    public final void setHeap(TimestampHolder value) {
        if (_heap != ErrorPlugins.removedTask) {
            _heap = value;
            return;
        }
        LogUtils2.throwIllegalArgument("Failed requirement.");
    }

    public final int compareTo(Object o) {
        DelayedTask other = (DelayedTask) o;
        long myNanoTime = this.nanoTime;
        long otherNanoTime = other.nanoTime;
        // Comparing the difference keeps order across long overflow: a time just past
        // Long.MAX_VALUE wraps to Long.MIN_VALUE yet still sorts after Long.MAX_VALUE, since their
        // difference is -1.
        if ((myNanoTime - otherNanoTime) > 0) {
            return 1;
        }
        if ((myNanoTime - otherNanoTime) < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns 0 after adding the task, 1 when the volatile int read from eventLoop is non-zero,
     * and 2 when the task was already disposed.
     */
    public final int scheduleIn(long now, TimestampHolder timestampHolder, kotlinx.coroutines.d eventLoop) {
        synchronized (this) {
            if (_heap == ErrorPlugins.removedTask) {
                return 2;
            }
            synchronized (timestampHolder) {
                int i = 0;
                DelayedTask[] queue =
                        timestampHolder.queue;
                DelayedTask first = null;
                if (queue != null) {
                    first = queue[0];
                }
                int stateIndex = kotlinx.coroutines.d.i;
                if ((UnsafeHolder.unsafe.getIntVolatile(eventLoop,
                        kotlinx.coroutines.d.g) != 0
                        ? 1 : 0) != 0) {
                    return 1;
                }
                // Empty heap: its timestamp restarts at now.
                if (first == null) {
                    timestampHolder.timestamp = now;
                } else {
                    // Otherwise the candidate is the earlier of now and the first task's time, and
                    // it replaces the stored timestamp only if later. Example: timestamp 100, now
                    // 150, first due at 120 gives 120; a first task due at 90 leaves 100.
                    long caughtUpTime = (first.nanoTime - now) >= 0
                            ? now : first.nanoTime;
                    long candidate = caughtUpTime;
                    long current = timestampHolder.timestamp;
                    if (candidate - current > 0) {
                        current = caughtUpTime;
                    }
                    timestampHolder.timestamp = current;
                }
                long nanoTime = this.nanoTime;
                long timestamp = timestampHolder.timestamp;
                // A task due before the heap timestamp is moved up to it, so with timestamp 120 a
                // task at 110 is stored at 120.
                if ((nanoTime - timestamp) < 0) {
                    i = 1;
                }
                if (i != 0) {
                    this.nanoTime = timestamp;
                }

                timestampHolder.add(this);
                return 0;
            }
        }
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            Object heap = this._heap;
            Symbol state = ErrorPlugins.removedTask;
            if (heap == state) {
                return;
            }
            ThreadSafeHeap heap2 = null;
            if (heap instanceof TimestampHolder) {
                heap2 = (TimestampHolder) heap;
            }
            // The task is taken out of the heap only when _heap holds a TimestampHolder; otherwise
            // it is just marked removed.
            if (heap2 != null)
                synchronized (heap2) {
                    boolean inHeap = this._heap instanceof ThreadSafeHeap;
                    if (inHeap) {
                        heap2.removeAt(this.heapIndex);
                    }

                }

            // Setting removedTask makes later dispose calls return at once and makes setHeap and
            // scheduleIn refuse the task.
            this._heap = state;
        }
    }

    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + "]";
    }
}
