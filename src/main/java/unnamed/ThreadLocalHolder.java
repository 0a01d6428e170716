package unnamed;

import java.util.Random;

/**
 * Holds one java.util.Random per thread, created on the thread's first get().
 */
public final class ThreadLocalHolder extends ThreadLocal<Random> {
    @Override
    protected final Random initialValue() {
        return new Random();
    }
}
