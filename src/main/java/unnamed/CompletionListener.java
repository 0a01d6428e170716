package unnamed;

import android.media.MediaPlayer;

import com.zalsafen.nas.AudioPlaybackService;

/**
 * End of a track: "finish after track" stops there, REPEAT_ONE plays the same track again, and
 * every other mode moves on through playNext(true).
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlaybackService service;

    public CompletionListener(AudioPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioPlaybackService s = this.service;
        s.stopProgressTicker();
        if (s.finishAfterTrack) {
            s.finishAfterTrack = false;
            s.sleepTimerMillis = 0;
            s.saveLastPlayed(0);
            s.releaseWakeLock();
            s.abandonAudioFocus();
            s.unregisterNoisyReceiver();
            s.notifyActivityUpdate();
            s.notifySleepTimer();
            s.updatePlaybackState();
            s.updateNotification();
            return;
        }
        if (s.playMode == AudioPlaybackService.PlayMode.REPEAT_ONE) {
            s.playAt(s.currentIndex, 0, true);
            return;
        }
        s.playNext(true);
        // At the end of a non-repeating list nothing new starts and the player stays prepared:
        // show the stopped state.
        if (s.prepared && !s.isPlaying2()) {
            s.releaseWakeLock();
            s.notifyActivityUpdate();
            s.updatePlaybackState();
            s.updateNotification();
        }
    }
}
