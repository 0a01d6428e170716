package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.PlaybackParameters;

import com.zalsafen.nas.VideoPlayerActivity;

/**
 * Kind 1: touches on the video go to the player's gesture detector; lifting the finger ends a
 * long-press 2x speed-up and restores the previous speed.
 */
public final class ActivityTouchListener implements View.OnTouchListener {
    public final Object target;
    public final byte kind;

    public ActivityTouchListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        VideoPlayerActivity a = (VideoPlayerActivity) target;
        boolean handled = a.gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (a.isPrepared && a.player != null) {
                a.player.setPlaybackParameters(new PlaybackParameters(a.playbackSpeed));
            }
            a.isPrepared = false;
            a.isSeeking = false;
        }
        return handled;
    }
}
