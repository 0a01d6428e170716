package unnamed;

import com.zalsafen.nas.sync.NasSyncFlusher;

/**
 * Thread body started by NasSyncFlusher when the network gate opens; kind 7 runs the flush.
 */
public final class FlushTask implements Runnable {

    public final NasSyncFlusher flusher;
    public final byte kind;

    public FlushTask(NasSyncFlusher flusher, byte kind) {
        this.flusher = flusher;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
            default:
                NasSyncFlusher.flushNow(flusher);
        }
    }
}
