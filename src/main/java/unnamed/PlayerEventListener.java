/*
 * Player.Listener that forwards playback events to the VideoPlayerActivity it was built with,
 * reading and changing that activity's player, handler, binding and control-visibility fields
 * directly. Starting playback posts the progress task and, in fullscreen, schedules hiding the
 * controls. Pausing removes both tasks and shows the controls. The ready state fills in the total
 * duration, the ended state rewinds to the start and stays paused, and errors show a localized
 * message.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.zalsafen.nas.R;
import com.zalsafen.nas.VideoPlayerActivity;

public final class PlayerEventListener implements Player.Listener {
    public final VideoPlayerActivity activity;

    public PlayerEventListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        VideoPlayerActivity a = this.activity;
        VideoPlayerRunnable progressUpdater = a.progressTask;
        a.updatePlayPauseIcon();
        a.updatePlayOverlay();
        Handler handler = a.handler;
        // 播放状态变化时更新进度
        if (isPlaying) {
            // Removing before posting leaves at most one pending copy of the progress task if
            // playing starts again.
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
            // 播放时自动隐藏控制栏
            if (a.isFullscreen) {
                a.scheduleHideControls();
            }
        } else {
            handler.removeCallbacks(progressUpdater);
            // Also cancels any pending auto-hide, so the controls shown below stay up while
            // paused.
            handler.removeCallbacks(a.hideControlsTask);
            // 暂停时显示控制栏
            if (a.isFullscreen) {
                a.controlsVisible = true;
                ((LinearLayout) a.binding.controlsBar).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        VideoPlayerActivity a;
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.d("VideoPlayerActivity", "媒体缓冲中");
                break;
            case Player.STATE_READY:
                Log.d("VideoPlayerActivity", "播放器准备就绪");
                // 获取视频总时长
                a = this.activity;
                Player player = a.player;
                // The duration text is set only when the activity currently holds a player.
                if (player != null) {
                    a.binding.durationText.setText(VideoPlayerActivity.formatTime(player.getDuration()));
                }
                break;
            case Player.STATE_IDLE:
                Log.d("VideoPlayerActivity", "播放器闲置");
                break;
            case Player.STATE_ENDED:
                Log.d("VideoPlayerActivity", "播放结束");
                // 播放结束，重置到起点
                a = this.activity;
                // Rewinding to 0 with play-when-ready off leaves the video stopped at the start;
                // the icon and overlay are then refreshed to match.
                a.player.seekTo(0L);
                a.player.setPlayWhenReady(false);
                a.updatePlayPauseIcon();
                a.updatePlayOverlay();
                break;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e("VideoPlayerActivity", "播放错误: " + error.getMessage());
        // The error message is inserted into the localized playback-failure string and handed to
        // the activity to display.
        this.activity.showErrorText(this.activity.getString(R.string.toast_video_play_failed, error.getMessage()));
    }
}
