package unnamed;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random source backed by ThreadLocalRandom.current(), which is looked up on each call so every
 * thread uses its own generator. As in ThreadLocalRandom, bounds are exclusive at the top and
 * inclusive at the bottom where a lower bound is given.
 */
public final class ThreadLocalRandomSource extends ThreadLocalRandomBridge {
    @Override
    public final double nextDouble(double d2) {
        return ThreadLocalRandom.current().nextDouble(d2);
    }

    @Override
    public final int nextInt(int n, int n2) {
        return ThreadLocalRandom.current().nextInt(n, n2);
    }

    @Override
    public final long nextLong(long l) {
        return ThreadLocalRandom.current().nextLong(l);
    }

    @Override
    public final long nextLong(long l, long l2) {
        return ThreadLocalRandom.current().nextLong(l, l2);
    }

    public ThreadLocalRandomSource() {
        super(0);
    }
}
