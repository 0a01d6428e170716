package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent implements ListenerSet.Event {
    // Selects which collector callback invoke() forwards to.
    public final byte eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;
    public final long positionMs;

    /**
     * The (long, int) argument order selects eventType 1, which invoke() routes to onVideoFrameProcessingOffset.
     */
    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, long j, int i) {
        this.eventType = 1;
        this.eventTime = eventTime;
        this.positionMs = j;
        this.windowIndex = i;
    }

    /**
     * The (int, long) argument order selects eventType 0, which invoke() routes to onDroppedVideoFrames. Swapping the
     * argument types therefore changes which callback fires.
     */
    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, int i, long j) {
        this.eventType = 0;
        this.eventTime = eventTime;
        this.windowIndex = i;
        this.positionMs = j;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.eventType) {
            case 0:
                ((AnalyticsListener) obj).onDroppedVideoFrames(this.eventTime, this.windowIndex, this.positionMs);
                return;
            // Every value other than 0 reports the frame processing offset.
            default:
                ((AnalyticsListener) obj).onVideoFrameProcessingOffset(this.eventTime, this.positionMs, this.windowIndex);
                return;
        }
    }
}
