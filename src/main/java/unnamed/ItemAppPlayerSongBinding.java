package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of item_app_player_song.
 */
public final class ItemAppPlayerSongBinding {
    public final FrameLayout root;
    public final TextView actionDeleteFile;
    public final TextView actionRemoveFromList;
    public final ImageView eqIndicator;
    public final TextView songArtist;
    public final TextView songDuration;
    public final TextView songIdx;
    public final TextView songName;
    public final LinearLayout songRow;

    public ItemAppPlayerSongBinding(FrameLayout root, TextView actionDeleteFile, TextView actionRemoveFromList,
                                    ImageView eqIndicator, TextView songArtist, TextView songDuration,
                                    TextView songIdx, TextView songName, LinearLayout songRow) {
        this.root = root;
        this.actionDeleteFile = actionDeleteFile;
        this.actionRemoveFromList = actionRemoveFromList;
        this.eqIndicator = eqIndicator;
        this.songArtist = songArtist;
        this.songDuration = songDuration;
        this.songIdx = songIdx;
        this.songName = songName;
        this.songRow = songRow;
    }
}
