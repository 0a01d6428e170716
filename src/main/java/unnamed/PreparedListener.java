package unnamed;

import android.media.MediaPlayer;

import com.zalsafen.adapter.AudioInfo;
import com.zalsafen.nas.AudioPlaybackService;
import com.zalsafen.nas.AudioPlayerActivity;

/**
 * The track is ready: its duration goes to the playlist, the screen and the session, the saved
 * start position is applied, and playback starts when autoStart asks for it.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlaybackService service;

    public PreparedListener(AudioPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AudioPlaybackService s = this.service;
        s.prepared = true;
        s.consecutiveErrors = 0;
        int duration = mp.getDuration();
        AudioInfo audio = s.getCurrentAudio();
        if (audio != null && duration > 0) {
            audio.setDuration(duration);
        }
        AudioPlayerActivity activity = s.activity;
        if (activity != null) {
            activity.binding.seekBar.setMax(Math.max(duration, 0));
            activity.binding.tvTotalTime.setText(AudioPlayerActivity.formatTime(Math.max(duration, 0)));
            activity.playlistAdapter.updateSongDuration(s.currentIndex, Math.max(duration, 0));
        }
        if (s.startPosition > 0) {
            mp.seekTo(s.startPosition);
            if (activity != null) {
                activity.binding.seekBar.setProgress(s.startPosition);
                activity.binding.tvCurrentTime.setText(AudioPlayerActivity.formatTime(s.startPosition));
            }
            s.startPosition = 0;
        }
        s.updateMetadata(audio, Math.max(duration, 0));
        if (s.autoStart) {
            s.resumePlayback();
        } else {
            s.notifyActivityUpdate();
            s.updatePlaybackState();
            s.updateNotification();
        }
    }
}
