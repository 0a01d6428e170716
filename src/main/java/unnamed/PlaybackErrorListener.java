/*
 * Passes MediaPlayer errors to the service's handlePlaybackError. Returning true marks the error
 * as handled, so MediaPlayer does not then call its completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zalsafen.nas.AudioPlaybackService;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener
{
    public final AudioPlaybackService service;

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        this.service.handlePlaybackError(what, extra);
        return true;
    }

    public PlaybackErrorListener(AudioPlaybackService service)
    {
        this.service = service;
    }
}
