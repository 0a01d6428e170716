/*
 * Kotlin Random backed by the calling thread's ThreadLocalRandom. Each method fetches the
 * per-thread instance through getImpl and delegates to it, so this object keeps no generator
 * state.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class ThreadLocalRandomBridge extends kotlin.random.AbstractPlatformRandom {
    public ThreadLocalRandomBridge() {
        super();
    }

    public ThreadLocalRandomBridge(int i) {
        super();
    }

    public Random getImpl() {
        return ThreadLocalRandom.current();
    }

    // 通过获取底层实现类的随机数获取来实现 nextBits 方法
    @Override
    public int nextBits(int bitCount) {
        // Keeps the top bitCount bits of a random int. The mask is all ones for bitCount 1 to 32
        // and zero for bitCount 0, so bitCount 8 yields 0 to 255.
        return (getImpl().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public boolean nextBoolean() {
        return getImpl().nextBoolean();
    }

    @Override
    public byte[] nextBytes(byte[] array) {
        // Fills the caller's array in place and returns that same array.
        getImpl().nextBytes(array);
        return array;
    }

    @Override
    public double nextDouble() {
        return getImpl().nextDouble();
    }

    @Override
    public float nextFloat() {
        return getImpl().nextFloat();
    }

    @Override
    public int nextInt() {
        return getImpl().nextInt();
    }

    @Override
    public long nextLong() {
        return getImpl().nextLong();
    }

    @Override
    public int nextInt(int until) {
        return getImpl().nextInt(until);
    }
}
