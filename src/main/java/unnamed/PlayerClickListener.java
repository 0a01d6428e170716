package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.adapter.AudioInfo;
import com.zalsafen.nas.AudioPlaybackService;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.app.NasAppMusicDetailDto;
import com.zalsafen.nas.views.app.music.AppMusicPickerActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Buttons of the audio player: 0 play/pause, 1 previous, 2 next, 3 play mode, 4 favourite, 5 show
 * the playlist, 6 hide it, 7 sleep timer menu.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final AudioPlayerActivity activity;
    public final byte kind;

    public PlayerClickListener(AudioPlayerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        AudioPlayerActivity a = this.activity;
        AudioPlaybackService service = a.playbackService;
        switch (kind) {
            case 0:
                if (service != null) service.togglePlayPause();
                break;
            case 1:
                if (service != null) service.playPrevious();
                break;
            case 2:
                if (service != null) service.playNext(false);
                break;
            case 3: {
                // SEQUENTIAL → REPEAT_ALL → REPEAT_ONE → SHUFFLE → SEQUENTIAL
                AudioPlaybackService.PlayMode[] modes = AudioPlaybackService.PlayMode.values();
                a.playMode = modes[(a.playMode.ordinal() + 1) % modes.length];
                if (service != null) {
                    service.playMode = a.playMode;
                    service.saveLastPlayed(service.getCurrentPosition());
                }
                a.updatePlayModeIcon();
                int text;
                switch (a.playMode) {
                    case REPEAT_ALL:
                        text = R.string.music_mode_repeat_all;
                        break;
                    case REPEAT_ONE:
                        text = R.string.music_mode_repeat_one;
                        break;
                    case SHUFFLE:
                        text = R.string.music_mode_shuffle;
                        break;
                    default:
                        text = R.string.music_mode_sequential;
                        break;
                }
                a.showErrorText(a.getString(text));
                break;
            }
            case 4:
                toggleFavorite(a);
                break;
            case 5:
                a.showPlaylist();
                break;
            case 6:
                a.hidePlaylist();
                break;
            default:
                showTimerMenu(a);
                break;
        }
    }

    /**
     * A remote song already in a playlist is removed from it; otherwise a playlist is picked and
     * the song added to it (AudioPlayerHolder gets the pick).
     */
    private static void toggleFavorite(AudioPlayerActivity a) {
        AudioInfo audio = a.currentAudio;
        if (audio == null || !audio.isRemote()) {
            a.showErrorText(a.getString(R.string.music_favorite_remote_only));
            return;
        }
        a.binding.btnFavorite.setEnabled(false);
        if (audio.hasFavorites()) {
            StringBuilder ids = new StringBuilder();
            List<NasAppMusicDetailDto> favorites = audio.getFavorites();
            for (NasAppMusicDetailDto dto : favorites) {
                if (ids.length() > 0) ids.append(',');
                ids.append(dto.getId());
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("ids", ids.toString());
            a.deleteDataAsync("/NasAppMusicDetail", params, new MusicFavoriteCallback(a, (byte) 1));
        } else {
            a.resultLauncher.launch(new Intent(a, AppMusicPickerActivity.class));
        }
    }

    /**
     * Sleep timer choices: off, 15/30/60/90 minutes, or stop after the current track.
     */
    private static void showTimerMenu(AudioPlayerActivity a) {
        new AlertDialog.Builder(a)
                .setTitle(R.string.music_timer)
                .setItems(R.array.music_timer_options, (dialog, which) -> {
                    AudioPlaybackService service = a.playbackService;
                    if (service == null) {
                        return;
                    }
                    switch (which) {
                        case 0:
                            service.cancelSleepTimer();
                            break;
                        case 1:
                            service.startSleepTimer(15);
                            break;
                        case 2:
                            service.startSleepTimer(30);
                            break;
                        case 3:
                            service.startSleepTimer(60);
                            break;
                        case 4:
                            service.startSleepTimer(90);
                            break;
                        default:
                            service.cancelSleepTimer();
                            service.finishAfterTrack = true;
                            service.notifySleepTimer();
                            break;
                    }
                })
                .show();
    }
}
