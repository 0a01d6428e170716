package unnamed;

import android.os.Binder;

import com.zalsafen.nas.AudioPlaybackService;

/**
 * Local binder of the audio playback service: bound clients in the same process read the service
 * from it.
 */
public final class AudioServiceBinder extends Binder {
    public final AudioPlaybackService service;

    public AudioServiceBinder(AudioPlaybackService service) {
        this.service = service;
    }
}
