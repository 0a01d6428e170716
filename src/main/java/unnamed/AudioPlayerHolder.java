package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.dto.app.NasAppMusicDetailDto;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.ScmUtils;

/**
 * Holds the audio player screen. As the result callback of its launcher it gets the playlist
 * picked in AppMusicPickerActivity and adds the current song to it (POST /NasAppMusicDetail).
 */
public final class AudioPlayerHolder implements ActivityResultCallback<ActivityResult> {
    public final AudioPlayerActivity activity;

    public AudioPlayerHolder(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        AudioPlayerActivity a = this.activity;
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            long headerId = data.getLongExtra("scm_key_long", 0L);
            if (ScmUtils.isValidId(headerId)) {
                try {
                    NasAppMusicDetailDto dto = new NasAppMusicDetailDto();
                    dto.setHeaderId(headerId);
                    dto.setResId(a.currentSongId);
                    dto.setNamec(a.currentAudio.getTitle());
                    a.postDataAsync("/NasAppMusicDetail", GsonUtils.toJson(dto), NasAppMusicDetailDto.class,
                            new MusicFavoriteCallback(a, (byte) 0));
                    return;
                } catch (Exception e) {
                    Log.w("AudioPlayerActivity", e);
                }
            }
        }
        a.binding.btnFavorite.setEnabled(true);
    }
}
