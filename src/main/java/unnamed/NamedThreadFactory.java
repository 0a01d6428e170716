package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory whose threads carry the given name; kind 0 gives them background priority.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final byte kind;

    public NamedThreadFactory(String name, byte kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new NamedThread(runnable, name);
        if (kind == 0) {
            thread.setPriority(Thread.MIN_PRIORITY);
        }
        return thread;
    }
}
