package unnamed;

/**
 * Discards every statistic it is given.
 */
public final class EmptyStatsCounter implements StatsRecorder {

    @Override
    public final void recordHits(int count) {
    }

    @Override
    public final void recordMisses(int count) {
    }

    @Override
    public final void recordLoadSuccess(long loadTime) {
    }

    @Override
    public final void recordLoadException(long loadTime) {
    }

    @Override
    public final void recordEviction() {
    }

    @Override
    public final StatsSnapshot snapshot() {
        // Every call returns the same shared snapshot.
        return com.google.common.cache.a.p;
    }
}
