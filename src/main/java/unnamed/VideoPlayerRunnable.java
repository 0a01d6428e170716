package unnamed;

import android.view.View;

import com.zalsafen.nas.VideoPlayerActivity;

/**
 * Video player tasks: 0 hides the centre play overlay, 1 refreshes the progress bar and time and
 * repeats every 500 ms while playing.
 */
public final class VideoPlayerRunnable implements Runnable {
    public final VideoPlayerActivity activity;
    public final byte kind;

    public VideoPlayerRunnable(VideoPlayerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        VideoPlayerActivity a = this.activity;
        if (a.binding == null) {
            return;
        }
        if (kind == 0) {
            a.binding.playOverlay.setVisibility(View.GONE);
            return;
        }
        a.updateProgress();
        if (a.player != null && a.player.isPlaying()) {
            a.handler.postDelayed(this, 500);
        }
    }
}
