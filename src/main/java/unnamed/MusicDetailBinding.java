package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of a swipeable song or photo row (item_app_music_detail, item_app_photo_detail):
 * a foreground that slides left to show the delete button beneath it.
 */
public final class MusicDetailBinding {
    public final FrameLayout root;
    public final TextView btDelete;
    public final LinearLayout llItem;
    public final LinearLayout llSwipeForeground;
    public final TextView tvName;
    /** The sliding foreground, under the names its users read it by. */
    public final LinearLayout swipeForeground;
    public final LinearLayout content;
    public final LinearLayout foregroundView;

    public MusicDetailBinding(FrameLayout root, TextView btDelete, LinearLayout llItem,
                              LinearLayout llSwipeForeground, TextView tvName) {
        this.root = root;
        this.btDelete = btDelete;
        this.llItem = llItem;
        this.llSwipeForeground = llSwipeForeground;
        this.tvName = tvName;
        this.swipeForeground = llSwipeForeground;
        this.content = llSwipeForeground;
        this.foregroundView = llSwipeForeground;
    }
}
