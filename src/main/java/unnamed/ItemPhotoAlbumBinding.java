package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of item_photo_album: one album (tag, album, face group or date) with its count.
 */
public final class ItemPhotoAlbumBinding {
    public final LinearLayout root;
    public final ImageView ivIcon;
    public final LinearLayout llItem;
    public final TextView tvDesc;
    public final TextView tvName;

    public ItemPhotoAlbumBinding(LinearLayout root, ImageView ivIcon, LinearLayout llItem, TextView tvDesc,
                                 TextView tvName) {
        this.root = root;
        this.ivIcon = ivIcon;
        this.llItem = llItem;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
    }
}
