package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;

/**
 * Static pass-throughs to the framework PlaybackState extras accessors.
 */
public abstract class PlaybackStateExtras {

    /**
     * Returns the extras of the playback state.
     */
    public static Bundle getExtras(final PlaybackState playbackState) {
        return playbackState.getExtras();
    }

    /**
     * Sets the extras on the playback state builder.
     */
    public static void setExtras(final PlaybackState.Builder builder, final Bundle extras) {
        builder.setExtras(extras);
    }
}
