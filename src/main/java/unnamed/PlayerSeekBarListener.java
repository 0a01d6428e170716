/*
 * Handles seek bar drags for the audio or the video player screen, chosen by kind: 0 casts the
 * activity to AudioPlayerActivity, and any other value casts it to VideoPlayerActivity. While the
 * thumb moves, only the time label changes. The actual seek happens once, in onStopTrackingTouch.
 */
package unnamed;

import android.os.Handler;
import android.widget.SeekBar;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.AudioPlaybackService;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.VideoPlayerActivity;

public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ScmActivity activity;

    public final byte kind;

    public PlayerSeekBarListener(ScmActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public void onProgressChanged(SeekBar v, int progress, boolean fromUser) {
        switch (kind) {
            default: {
                VideoPlayerActivity vpa = (VideoPlayerActivity) activity;
                // Only user drags change the label; progress set by code leaves it alone. Example:
                // progress 250 on a 200000 ms video shows 50000 ms. A duration that is not
                // positive yields no label update.
                if (fromUser) {
                    if (vpa.player != null && vpa.player.getDuration() > 0) {
                        // the video seek bar runs from 0 to 1000
                        long newPosition = (long) ((progress / 1000.0) * vpa.player.getDuration());
                        vpa.binding.currentTimeText.setText(VideoPlayerActivity.formatTime(newPosition));
                    }
                }
                break;
            }
            case 0: {
                // The audio bar's progress is used directly as the position, with no 0 to 1000
                // scaling.
                if (fromUser) ((AudioPlayerActivity) activity).binding.tvCurrentTime.setText(AudioPlayerActivity.formatTime(progress));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar v) {
        switch (kind) {
            default: {
                VideoPlayerActivity vpa = (VideoPlayerActivity) activity;
                Handler handler = vpa.handler;
                // Both tasks are removed so neither runs during the drag. onStopTrackingTouch
                // posts the progress task again and, in fullscreen, reschedules hiding.
                handler.removeCallbacks(vpa.progressTask);
                handler.removeCallbacks(vpa.hideControlsTask);
                break;
            }
            case 0: {
                ((AudioPlayerActivity) activity).userSeeking = true;
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar v) {
        switch (kind) {
            default: {
                VideoPlayerActivity vpa = (VideoPlayerActivity) activity;
                if (vpa.player != null && vpa.player.getDuration() > 0) {
                    long newPosition = (long) ((v.getProgress() / 1000.0) * vpa.player.getDuration());
                    vpa.player.seekTo(newPosition);
                }
                if (vpa.player != null && vpa.player.isPlaying()) {
                    // Removing before posting keeps a single copy of the task queued. Updates
                    // resume only while the player is playing.
                    vpa.handler.removeCallbacks(vpa.progressTask);
                    vpa.handler.post(vpa.progressTask);
                    if (vpa.isFullscreen) vpa.scheduleHideControls();
                }
                break;
            }
            case 0: {
                AudioPlayerActivity apa = (AudioPlayerActivity) activity;
                apa.userSeeking = false;
                AudioPlaybackService ams = apa.playbackService;
                // The seek is skipped unless the service exists and is prepared, but userSeeking
                // has already been cleared either way.
                if (ams != null && ams.prepared) {
                    int seekPosition = v.getProgress();
                    if (ams.mediaPlayer != null && ams.prepared) {
                        ams.mediaPlayer.seekTo(seekPosition);
                        ams.updatePlaybackState();
                    }
                }
            }
        }
    }
}
