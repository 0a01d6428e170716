/*
 * Adds to a cache entry an access time, a write time, and previous and next links for two doubly
 * linked queues, one in access order and one in write order. Every accessor reads or writes one
 * field and takes no lock.
 */
package unnamed;

public final class TimedEntry extends BaseCacheEntry {

    /**
     * Volatile, like writeTime, so a new timestamp is seen by other threads; the queue links are
     * plain fields.
     */
    public volatile long accessTime;

    public CacheEntry nextInAccessQueue;

    public volatile long writeTime;

    public CacheEntry previousInAccessQueue;

    public CacheEntry nextInWriteQueue;

    public CacheEntry previousInWriteQueue;

    /**
     * Arguments go to the base class; both times start at 0 and every link at null.
     */
    public TimedEntry(Object obj, int i, CacheEntry next) {
        super(obj, i, next);
    }

    @Override
    public final long getAccessTime() {
        return this.accessTime;
    }

    @Override
    public final CacheEntry getNextInAccessQueue() {
        return this.nextInAccessQueue;
    }

    @Override
    public final CacheEntry getNextInWriteQueue() {
        return this.nextInWriteQueue;
    }

    @Override
    public final CacheEntry getPreviousInAccessQueue() {
        return this.previousInAccessQueue;
    }

    @Override
    public final CacheEntry getPreviousInWriteQueue() {
        return this.previousInWriteQueue;
    }

    @Override
    public final long getWriteTime() {
        return this.writeTime;
    }

    @Override
    public final void setAccessTime(long j) {
        this.accessTime = j;
    }

    @Override
    public final void setNextInAccessQueue(CacheEntry entry) {
        this.nextInAccessQueue = entry;
    }

    @Override
    public final void setNextInWriteQueue(CacheEntry entry) {
        this.nextInWriteQueue = entry;
    }

    @Override
    public final void setPreviousInAccessQueue(CacheEntry entry) {
        this.previousInAccessQueue = entry;
    }

    @Override
    public final void setPreviousInWriteQueue(CacheEntry entry) {
        this.previousInWriteQueue = entry;
    }

    @Override
    public final void setWriteTime(long j) {
        this.writeTime = j;
    }
}
