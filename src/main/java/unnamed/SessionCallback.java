package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.zalsafen.nas.AudioPlaybackService;

/**
 * Media session transport controls (headset buttons, lock screen, notification) routed to the
 * playback service.
 */
public final class SessionCallback extends MediaSessionCompat.Callback {
    public final AudioPlaybackService service;

    public SessionCallback(AudioPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onPlay() {
        service.resumePlayback();
    }

    @Override
    public void onPause() {
        service.pausePlayback();
    }

    @Override
    public void onSkipToNext() {
        service.playNext(false);
    }

    @Override
    public void onSkipToPrevious() {
        service.playPrevious();
    }

    @Override
    public void onSeekTo(long pos) {
        if (service.mediaPlayer != null && service.prepared) {
            service.mediaPlayer.seekTo((int) pos);
            service.updatePlaybackState();
        }
    }

    @Override
    public void onStop() {
        service.stopPlayback();
    }
}
