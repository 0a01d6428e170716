/*
 * Interprets touch gestures for the media player screens; the constructor's kind picks the
 * behaviour and the class target is cast to. Kind 0 treats a strong vertical fling on
 * AudioPlayerActivity as opening or closing the playlist. Kind 2 drives VideoPlayerActivity
 * through taps, double taps and long presses. Kind 1 refuses double taps, and every other case
 * falls back to SimpleOnGestureListener's defaults.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.VideoPlayerActivity;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Cast to AudioPlayerActivity for kind 0 and to VideoPlayerActivity for kind 2. A target of
     * another class fails with ClassCastException when the gesture arrives.
     */
    public final KeyEvent.Callback target;
    public final byte kind;

    public GestureListener(final KeyEvent.Callback target, final byte kind) {

        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        switch (kind) {
            case 1: {
                // Material's time picker switches itself to keyboard input on a double tap; its
                // picker has no public call for that, and nothing here builds this kind, so the
                // double tap is not consumed.
                return false;
            }
            case 2: {
                final VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) target;
                // Outside fullscreen, a double tap changes nothing but is still reported as
                // handled.
                if (videoPlayerActivity.isFullscreen) {
                    if (videoPlayerActivity.controlsVisible) {
                        videoPlayerActivity.controlsVisible = false;
                        ((LinearLayout) videoPlayerActivity.binding.controlsBar).setVisibility(View.GONE);
                        // Hiding cancels the pending auto-hide, and showing schedules a new one.
                        videoPlayerActivity.handler.removeCallbacks(videoPlayerActivity.hideControlsTask);
                    } else {
                        videoPlayerActivity.controlsVisible = true;
                        ((LinearLayout) videoPlayerActivity.binding.controlsBar).setVisibility(View.VISIBLE);
                        videoPlayerActivity.scheduleHideControls();
                    }
                }
                return true;
            }
            default: {
                return super.onDoubleTap(motionEvent);
            }
        }
    }

    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        switch (kind) {
            // Claiming the down event makes the detector report it as handled. A touch listener
            // that returns that result needs this to keep receiving the rest of the gesture.
            case 2: {
                return true;
            }
            default: {
                return super.onDown(motionEvent);
            }
        }
    }

    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        switch (kind) {
            default: {
                return super.onFling(motionEvent, motionEvent2, n, n2);

            }

            case 0: {
                // Either event can arrive null, and without both there is no distance to measure.
                if (motionEvent == null || motionEvent2 == null) {
                    return false;
                }
                final float n3 = motionEvent2.getY() - motionEvent.getY();
                // Both limits must be passed. For example, a drag from y 800 to y 600 gives -200,
                // past 120, and with a vertical velocity of -900 it counts. A 100-pixel drag never
                // counts, however fast. Horizontal movement is ignored.
                if (Math.abs(n3) > 120.0f && Math.abs(n2) > 200.0f) {
                    final AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) target;
                    // Upward travel, a negative difference, opens the playlist; downward travel
                    // closes it.
                    if (n3 < 0.0f) {
                        final int stateIdle = AudioPlayerActivity.stateIdle;
                        audioPlayerActivity.showPlaylist();
                    } else {
                        final int stateIdle2 = AudioPlayerActivity.stateIdle;
                        audioPlayerActivity.hidePlaylist();
                    }
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
        switch (kind) {
            default: {
                super.onLongPress(motionEvent);
                break;
            }
            case 2: {
                final VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) target;
                // Acts only in fullscreen while the player is playing; long presses when paused or
                // windowed do nothing.
                if (videoPlayerActivity.isFullscreen) {
                    final Player player = videoPlayerActivity.player;
                    if (player != null && player.isPlaying()) {
                        videoPlayerActivity.isSeeking = true;
                        // The screen is split at half the player view's width. On a 1080-wide
                        // view, a press at x 700 is on the right and sets 2x speed; one at x 300
                        // posts hideOverlayTask instead.
                        if (motionEvent.getX() > ((PlayerView) videoPlayerActivity.binding.playerView).getWidth() / 2.0f) {
                            if (videoPlayerActivity.player != null) {
                                videoPlayerActivity.isPrepared = true;
                                // The speed in effect before the switch is kept in playbackSpeed.
                                videoPlayerActivity.playbackSpeed = videoPlayerActivity.player.getPlaybackParameters().speed;
                                videoPlayerActivity.player.setPlaybackParameters(new PlaybackParameters(2.0f));
                                break;
                            }
                            break;
                        } else {
                            videoPlayerActivity.handler.post(videoPlayerActivity.hideOverlayTask);
                        }
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        // The detector sends this only after ruling out a double tap, so a double tap does not
        // also toggle playback.
        switch (kind) {
            case 2: {
                final VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) target;
                final int noFlags2 = VideoPlayerActivity.NO_FLAGS2;
                // The tap is consumed even when no player exists.
                if (videoPlayerActivity.player != null) {
                    if (videoPlayerActivity.player.isPlaying()) {
                        videoPlayerActivity.player.pause();
                    } else {
                        videoPlayerActivity.player.play();
                    }
                }
                return true;
            }
            default: {
                break;
            }
        }
        return super.onSingleTapConfirmed(motionEvent);
    }

}
