/*
 * Cache statistics counter that keeps nothing. The hit, miss, load and eviction callbacks have
 * empty bodies, so no count ever grows and each snapshot is newly built, whatever the cache does.
 */
package unnamed;

public final class EmptyStatsCounter implements com.google.common.cache.AbstractCache.StatsCounter {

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
    public final com.google.common.cache.CacheStats snapshot() {
        // Every call returns a snapshot of all-zero counts.
        return new com.google.common.cache.CacheStats(0L, 0L, 0L, 0L, 0L, 0L);
    }
}
