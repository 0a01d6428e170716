/*
 * HTTP result callback for the audio player's favorite button, where the kind byte fixed at
 * construction picks between the added and removed outcomes. On success, both kinds re-enable the
 * button, show a confirmation text and toggle the favorite state of the current track. They differ
 * only in the message and in the expected result type: kind 0 takes a music detail object and any
 * other kind takes an Integer. On failure, both kinds re-enable the button and show the given
 * error message.
 */
package unnamed;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.app.NasAppMusicDetailDto;

public final class MusicFavoriteCallback implements HttpDataAction {
    public final byte kind;
    public final AudioPlayerActivity activity;

    public MusicFavoriteCallback(AudioPlayerActivity audioPlayerActivity, byte b) {
        this.kind = b;
        this.activity = audioPlayerActivity;
    }

    @Override
    public final void success(Object obj) {
        switch (this.kind) {
            case 0:
                NasAppMusicDetailDto nasAppMusicDetailDto = (NasAppMusicDetailDto) obj;
                // The button is re-enabled first in both success and failure paths, so it is
                // usable again whichever reply arrives.
                this.activity.binding.btnFavorite.setEnabled(true);
                AudioPlayerActivity audioPlayerActivity = this.activity;
                audioPlayerActivity.showErrorText(audioPlayerActivity.getString(R.string.music_favorite_added));
                audioPlayerActivity = this.activity;
                // The current track is re-read from the activity at this point, so the toggle
                // applies to whatever track is current when the reply arrives.
                audioPlayerActivity.toggleFavorite(audioPlayerActivity.currentAudio);
                return;
            default:
                Integer num = (Integer) obj;
                this.activity.binding.btnFavorite.setEnabled(true);
                audioPlayerActivity = this.activity;
                audioPlayerActivity.showErrorText(audioPlayerActivity.getString(R.string.music_favorite_removed));
                audioPlayerActivity = this.activity;
                audioPlayerActivity.toggleFavorite(audioPlayerActivity.currentAudio);
                return;
        }
    }

    @Override
    public final void failure(String str) {
        switch (this.kind) {
            case 0:
                this.activity.binding.btnFavorite.setEnabled(true);
                this.activity.showError(str);
                return;
            default:
                this.activity.binding.btnFavorite.setEnabled(true);
                this.activity.showError(str);
                return;
        }
    }
}
