package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_audio_player.
 */
public final class ActivityAudioPlayerBinding {
    public final LinearLayout root;
    public final FrameLayout albumArtContainer;
    public final ImageButton btnFavorite;
    public final ImageButton btnNext;
    public final ImageButton btnPlayMode;
    public final ImageButton btnPlayPause;
    public final ImageButton btnPrev;
    public final FrameLayout dragHandleClose;
    public final FrameLayout dragHandleOpen;
    public final LinearLayout playerPanel;
    public final LinearLayout playlistContainer;
    public final TextView playlistCount;
    public final AppCompatSeekBar seekBar;
    public final TextView songArtist;
    public final RecyclerView songList;
    public final TextView songTitle;
    public final TextView tvCurrentTime;
    public final TextView tvTotalTime;

    public ActivityAudioPlayerBinding(LinearLayout root, FrameLayout albumArtContainer, ImageButton btnFavorite,
                                      ImageButton btnNext, ImageButton btnPlayMode, ImageButton btnPlayPause,
                                      ImageButton btnPrev, FrameLayout dragHandleClose, FrameLayout dragHandleOpen,
                                      LinearLayout playerPanel, LinearLayout playlistContainer, TextView playlistCount,
                                      AppCompatSeekBar seekBar, TextView songArtist, RecyclerView songList,
                                      TextView songTitle, TextView tvCurrentTime, TextView tvTotalTime) {
        this.root = root;
        this.albumArtContainer = albumArtContainer;
        this.btnFavorite = btnFavorite;
        this.btnNext = btnNext;
        this.btnPlayMode = btnPlayMode;
        this.btnPlayPause = btnPlayPause;
        this.btnPrev = btnPrev;
        this.dragHandleClose = dragHandleClose;
        this.dragHandleOpen = dragHandleOpen;
        this.playerPanel = playerPanel;
        this.playlistContainer = playlistContainer;
        this.playlistCount = playlistCount;
        this.seekBar = seekBar;
        this.songArtist = songArtist;
        this.songList = songList;
        this.songTitle = songTitle;
        this.tvCurrentTime = tvCurrentTime;
        this.tvTotalTime = tvTotalTime;
    }
}
