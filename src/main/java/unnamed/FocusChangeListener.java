package unnamed;

import android.media.AudioManager;

import com.zalsafen.nas.AudioPlaybackService;

/**
 * Audio focus of the playback service: a loss pauses, ducking lowers the volume, a regain restores
 * it.
 */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioPlaybackService service;

    public FocusChangeListener(AudioPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                service.pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (service.mediaPlayer != null && service.prepared) {
                    service.mediaPlayer.setVolume(0.3f, 0.3f);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (service.mediaPlayer != null && service.prepared) {
                    service.mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;
            default:
                break;
        }
    }
}
