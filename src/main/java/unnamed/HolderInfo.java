package unnamed;

import androidx.core.util.Pools;

/**
 * What is known about one view holder during a layout pass: flags (0x1 changed, 0x4 PRE, 0x8 POST)
 * and the pre- and post-layout snapshots. Records are pooled.
 */
public final class HolderInfo {
    public static final Pools.SimplePool<HolderInfo> POOL = new Pools.SimplePool<>(20);

    public int flags;
    public ItemPositionSnapshot preInfo;
    public ItemPositionSnapshot postInfo;

    /** A record from the pool, or a new one when the pool is empty. */
    public static HolderInfo obtain() {
        HolderInfo info = POOL.acquire();
        return info == null ? new HolderInfo() : info;
    }
}
