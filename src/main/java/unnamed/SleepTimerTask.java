package unnamed;

import android.os.CountDownTimer;

import com.zalsafen.nas.AudioPlaybackService;

/**
 * Sleep timer of the playback service: ticks each second with the time left and pauses playback
 * when it runs out.
 */
public final class SleepTimerTask extends CountDownTimer {
    public final AudioPlaybackService service;

    public SleepTimerTask(AudioPlaybackService service, long millis) {
        super(millis, 1000L);
        this.service = service;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        service.sleepTimerMillis = millisUntilFinished;
        service.notifySleepTimer();
    }

    @Override
    public void onFinish() {
        service.sleepTimer = null;
        service.sleepTimerMillis = 0;
        service.pausePlayback();
        service.notifySleepTimer();
    }
}
