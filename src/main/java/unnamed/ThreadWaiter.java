/*
 * A node holding a thread and a next link, both volatile, so nodes can be chained.
 */
package unnamed;

public final class ThreadWaiter {
    public static final ThreadWaiter EMPTY;

    public volatile Thread thread;
    public volatile ThreadWaiter next;

    /**
     * Records the creating thread.
     */
    public ThreadWaiter() {
        this.thread = Thread.currentThread();
    }

    /**
     * Leaves thread null, unlike the no-argument form; EMPTY is built with it.
     */
    public ThreadWaiter(int i) {
    }

    static {
        EMPTY = new ThreadWaiter(0);
    }
}
