package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.google.android.material.button.MaterialButton;

/**
 * Hand-made view binding shared by several layouts; each constructor fills the fields of its
 * layout and leaves the others null.
 */
public final class FolderBinding {
    public View root;

    // activity_video_player
    public ImageButton fullscreenButton;
    public ImageButton playPauseButton;
    public LinearLayout controlsBar;
    public FrameLayout playOverlay;
    public PlayerView playerView;
    public AppCompatSeekBar seekBar;
    public TextView currentTimeText;
    public TextView durationText;

    // item_app_notes
    public CheckBox cbSelect;
    public ImageView ivPinned;
    public TextView tvContent;
    public TextView tvDate;
    public TextView tvSource;
    public TextView tvTitle;
    public View vPriorityBar;

    // item_cfg_folder
    public TextView btDetail;
    public TextView btEdit;
    public ImageView ivFolderIcon;
    public ImageView ivWatch;
    public LinearLayout llSwipeForeground;
    public TextView tvFolderDesc;
    public TextView tvFolderName;

    // activity_app_totp_info
    public MaterialButton copy;
    public MaterialButton delete;
    public ProgressBar countdownBar;
    public TextView account;
    public TextView avatar;
    public TextView code;
    public TextView countdown;
    public TextView issuer;

    /** activity_video_player */
    public FolderBinding(ConstraintLayout root, ImageButton fullscreenButton, ImageButton playPauseButton,
                         LinearLayout controlsBar, FrameLayout playOverlay, PlayerView playerView,
                         AppCompatSeekBar seekBar, TextView currentTimeText, TextView durationText) {
        this.root = root;
        this.fullscreenButton = fullscreenButton;
        this.playPauseButton = playPauseButton;
        this.controlsBar = controlsBar;
        this.playOverlay = playOverlay;
        this.playerView = playerView;
        this.seekBar = seekBar;
        this.currentTimeText = currentTimeText;
        this.durationText = durationText;
    }

    /** activity_app_totp_info */
    public FolderBinding(LinearLayout root, MaterialButton copy, MaterialButton delete, ProgressBar countdownBar,
                         TextView account, TextView avatar, TextView code, TextView countdown, TextView issuer) {
        this.root = root;
        this.copy = copy;
        this.delete = delete;
        this.countdownBar = countdownBar;
        this.account = account;
        this.avatar = avatar;
        this.code = code;
        this.countdown = countdown;
        this.issuer = issuer;
    }

    /** item_app_notes */
    public FolderBinding(ConstraintLayout root, CheckBox cbSelect, ImageView ivPinned, TextView tvContent,
                         TextView tvDate, TextView tvSource, TextView tvTitle, View vPriorityBar) {
        this.root = root;
        this.cbSelect = cbSelect;
        this.ivPinned = ivPinned;
        this.tvContent = tvContent;
        this.tvDate = tvDate;
        this.tvSource = tvSource;
        this.tvTitle = tvTitle;
        this.vPriorityBar = vPriorityBar;
    }

    /** item_cfg_folder */
    public FolderBinding(FrameLayout root, TextView btDetail, TextView btEdit, ImageView ivFolderIcon,
                         ImageView ivWatch, LinearLayout llSwipeForeground, TextView tvFolderDesc,
                         TextView tvFolderName) {
        this.root = root;
        this.btDetail = btDetail;
        this.btEdit = btEdit;
        this.ivFolderIcon = ivFolderIcon;
        this.ivWatch = ivWatch;
        this.llSwipeForeground = llSwipeForeground;
        this.tvFolderDesc = tvFolderDesc;
        this.tvFolderName = tvFolderName;
    }
}
