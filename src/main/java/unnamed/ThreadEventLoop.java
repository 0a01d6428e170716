/*
 * Event loop tied to the thread given at construction, which getThread always returns.
 */
package unnamed;

import kotlinx.coroutines.EventLoopImplBase;

public final class ThreadEventLoop extends EventLoopImplBase
{
    public final Thread thread;

    @Override
    public final Thread getThread() {
        return this.thread;
    }

    public ThreadEventLoop(Thread thread) {
        this.thread = thread;
    }
}
