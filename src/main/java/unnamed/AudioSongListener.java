/*
 * Routes song-list actions from the audio player adapter to the player activity and its playback
 * service. Delete asks the activity to confirm, remove drops an entry from the service's queue and
 * reports it, and a click either jumps to another song or toggles play and pause on the current
 * one.
 */
package unnamed;

import com.zalsafen.adapter.AudioInfo;
import com.zalsafen.adapter.AudioPlayerAdapter;
import com.zalsafen.nas.AudioPlaybackService;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.R;

import java.util.ArrayList;

public final class AudioSongListener implements AudioPlayerAdapter.OnSongActionListener {
    public final AudioPlayerActivity activity;

    public AudioSongListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeleteFile(int position) {
        AudioPlayerActivity audioPlayerActivity = this.activity;
        audioPlayerActivity.confirmDelete(position);
    }

    @Override
    public final void onRemoveFromList(int position) {
        AudioPlayerActivity audioPlayerActivity = this.activity;
        ArrayList playlist = audioPlayerActivity.playlist;
        // Out-of-range positions are ignored. The song is read before removal so its title can
        // still be shown afterwards.
        if (position >= 0 && position < playlist.size()) {
            AudioInfo songToRemove = (AudioInfo) playlist.get(position);
            AudioPlaybackService playbackService = audioPlayerActivity.playbackService;
            // With no playback service nothing is removed, yet the message is still shown.
            if (playbackService != null) {
                playbackService.removeAt(position);
            }
            String successMsg = audioPlayerActivity.getString(R.string.music_remove_success);
            audioPlayerActivity.showErrorText(successMsg + ": " + songToRemove.getTitle());
        }
    }

    @Override
    public final void onSongClick(int position, AudioInfo song) {
        AudioPlayerActivity audioPlayerActivity = this.activity;
        int currentIndex = audioPlayerActivity.currentIndex;
        AudioPlaybackService playbackService = audioPlayerActivity.playbackService;
        // Clicking the song at the current index toggles playback instead of restarting it; any
        // other position is played through playAt with arguments 0 and true.
        if (position != currentIndex) {
            if (playbackService != null) {
                playbackService.playAt(position, 0, true);
            }
        } else if (playbackService != null) {
            playbackService.togglePlayPause();
        }
    }
}
