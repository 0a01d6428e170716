package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.zalsafen.nas.views.app.game2048.Game2048View;

/**
 * Hand-made view binding shared by several layouts. Each constructor belongs to one layout and
 * fills the fields that layout's users read; the other fields stay null.
 */
public final class AlbumBinding {
    public final View root;

    // activity_app_2048
    public View newGameButton, gameView, container, bestScoreText, scoreText;
    // activity_app_photo_albums
    public View progressBar, recyclerView, tabLayout, emptyView;
    // item_app_contacts
    public View cbSelect, tvContactName, tvContactPhone, tvSource;
    // item_app_totp
    public TextView tvAccount, tvAvatar, tvCode, tvCountdown, tvIssuer;

    /** activity_app_2048: the root is passed a second time as the container. */
    public AlbumBinding(ConstraintLayout root, MaterialButton newGameButton, Game2048View gameView,
                        ConstraintLayout container, TextView bestScoreText, TextView scoreText) {
        this.root = root;
        this.newGameButton = newGameButton;
        this.gameView = gameView;
        this.container = container;
        this.bestScoreText = bestScoreText;
        this.scoreText = scoreText;
    }

    /** activity_app_photo_albums. */
    public AlbumBinding(LinearLayout root, ProgressBar progressBar, RecyclerView recyclerView, TabLayout tabLayout,
                        TextView emptyView, byte kind) {
        this.root = root;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.emptyView = emptyView;
    }

    /** item_app_contacts. */
    public AlbumBinding(LinearLayout root, CheckBox cbSelect, TextView tvContactName, TextView tvContactPhone,
                        TextView tvSource) {
        this.root = root;
        this.cbSelect = cbSelect;
        this.tvContactName = tvContactName;
        this.tvContactPhone = tvContactPhone;
        this.tvSource = tvSource;
    }

    /** item_app_totp: one stored TOTP account with its current code. */
    public AlbumBinding(ConstraintLayout root, TextView tvAccount, TextView tvAvatar, TextView tvCode,
                        TextView tvCountdown, TextView tvIssuer) {
        this.root = root;
        this.tvAccount = tvAccount;
        this.tvAvatar = tvAvatar;
        this.tvCode = tvCode;
        this.tvCountdown = tvCountdown;
        this.tvIssuer = tvIssuer;
    }
}
