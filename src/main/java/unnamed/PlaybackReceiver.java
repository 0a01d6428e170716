package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zalsafen.nas.AudioPlaybackService;

/**
 * Kind 1: headphones unplugged (ACTION_AUDIO_BECOMING_NOISY) pause the playback service.
 */
public final class PlaybackReceiver extends BroadcastReceiver {
    public final AudioPlaybackService service;
    public final byte kind;

    public PlaybackReceiver(AudioPlaybackService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 1 && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            service.pausePlayback();
        }
    }
}
