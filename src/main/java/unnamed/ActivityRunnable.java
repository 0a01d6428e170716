package unnamed;

import android.view.View;

import com.zalsafen.nas.VideoPlayerActivity;

/**
 * Kind 20: hides the video player's floating controls while it plays in fullscreen.
 */
public final class ActivityRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public ActivityRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 20) {
            VideoPlayerActivity a = (VideoPlayerActivity) target;
            if (a.isFullscreen && a.player != null && a.player.isPlaying()) {
                a.controlsVisible = false;
                a.binding.controlsBar.setVisibility(View.GONE);
            }
        }
    }
}
