/*
 * Supplies a Random taken from a per-instance holder through getImpl.
 */
package unnamed;

import java.util.Random;

public final class ThreadLocalRandomProvider extends ThreadLocalRandomBridge {
    public final ThreadLocalHolder holder = new ThreadLocalHolder();

    public ThreadLocalRandomProvider() {
        super(0);
    }

    @Override
    public final Random getImpl() {
        Object ao = holder.get();
        // Throws NullPointerException if the holder returns null.
        ao.getClass();
        return (Random)ao;
    }
}
