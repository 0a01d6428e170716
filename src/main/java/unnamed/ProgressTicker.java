package unnamed;

import com.zalsafen.nas.AudioPlaybackService;
import com.zalsafen.nas.AudioPlayerActivity;

/**
 * Kind 1: every 500 ms while the service plays, moves the player screen's seek bar and time
 * (unless the user is dragging it) and saves the position at most every 5 seconds.
 */
public final class ProgressTicker implements Runnable {
    public final AudioPlaybackService service;
    public final byte kind;

    public ProgressTicker(AudioPlaybackService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        AudioPlaybackService s = this.service;
        if (!s.isPlaying2()) {
            return;
        }
        int position = s.getCurrentPosition();
        AudioPlayerActivity activity = s.activity;
        if (activity != null && !activity.userSeeking) {
            activity.binding.seekBar.setProgress(position);
            activity.binding.tvCurrentTime.setText(AudioPlayerActivity.formatTime(position));
        }
        if (System.currentTimeMillis() - s.lastSaveTime >= 5000) {
            s.saveLastPlayed(position);
        }
        s.mainHandler.postDelayed(this, 500);
    }
}
