package unnamed;

import android.view.View;

import com.zalsafen.nas.VideoPlayerActivity;

/**
 * Video player buttons: 0 play/pause, 1 enter or leave fullscreen.
 */
public final class VideoPlayerClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final byte kind;

    public VideoPlayerClickListener(VideoPlayerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        VideoPlayerActivity a = this.activity;
        if (kind == 0) {
            if (a.player != null) {
                if (a.player.isPlaying()) {
                    a.player.pause();
                } else {
                    a.player.play();
                }
            }
            return;
        }
        if (a.isFullscreen) {
            a.exitFullscreen();
        } else {
            a.enterFullscreen();
        }
    }
}
