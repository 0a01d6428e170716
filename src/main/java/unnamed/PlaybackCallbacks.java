/*
 * Base for playback command callbacks whose hook methods do nothing until subclasses override
 * them. handleStateChange picks one hook from a state snapshot, and the constructor sets up a
 * handler bound to this instance and an empty weak session reference.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.ref.WeakReference;

public abstract class PlaybackCallbacks {
    public final Object lock = new Object();
    public final PlaybackHandler callbackHandler;
    public WeakReference sessionRef;
    public MediaControllerHolder mediaController;
    public boolean scheduled;

    public void onPlay() {
    }

    public void onSkipToNext() {
    }

    public void onSkipToPrevious() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSeekTo( long j) {
    }

    /**
     * Acts only when scheduled is set, clearing it and pending message 1. It calls onPause when
     * the state code is 3 and one action mask matches, or onPlay otherwise when the other mask
     * matches; a null state means no action bits.
     */
    public final void handleStateChange(final StateSnapshot stateSnapshot, final Handler handler) {
        if (!this.scheduled) {
            return;
        }
        this.scheduled = false;
        handler.removeMessages(1);
        final PlaybackStateCompat state = stateSnapshot.state;
        final long n = (state == null) ? 0L : state.e;
        final boolean b = state != null && state.a == 3;
        final boolean b2 = (n & 0x204L) != 0x0L;
        final boolean b3 = (n & 0x202L) != 0x0L;
        if (b) {
            if (b3) {
                this.onPause();
            }
        }
        else if (b2) {
            this.onPlay();
        }
    }

    public PlaybackCallbacks() {
        this.callbackHandler = new PlaybackHandler(this);
        this.sessionRef = new WeakReference<>(null);
    }
}
