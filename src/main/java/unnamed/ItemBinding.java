package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of a swipeable playlist or album header row (item_app_music_header,
 * item_app_photo_header): a foreground with name, count and selection mark that slides left to
 * show the rename and delete buttons.
 */
public final class ItemBinding {
    public final FrameLayout root;
    public final TextView btDelete;
    public final TextView btEdit;
    public final ImageView ivCheck;
    public final LinearLayout llItem;
    public final LinearLayout llSwipeForeground;
    public final TextView tvDesc;
    public final TextView tvName;
    /** The sliding foreground, under the names its users read it by. */
    public final LinearLayout swipeLayout;
    public final LinearLayout foreground;
    public final LinearLayout foregroundView;

    public ItemBinding(FrameLayout root, TextView btDelete, TextView btEdit, ImageView ivCheck, LinearLayout llItem,
                       LinearLayout llSwipeForeground, TextView tvDesc, TextView tvName) {
        this.root = root;
        this.btDelete = btDelete;
        this.btEdit = btEdit;
        this.ivCheck = ivCheck;
        this.llItem = llItem;
        this.llSwipeForeground = llSwipeForeground;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
        this.swipeLayout = llSwipeForeground;
        this.foreground = llSwipeForeground;
        this.foregroundView = llSwipeForeground;
    }
}
