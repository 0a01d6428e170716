package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of item_app_entry (icon and name of a home entry).
 */
public final class ItemAppEntryBinding {
    public final byte kind;
    public final LinearLayout root;
    public final ImageView ivEntryIcon;
    public final TextView tvEntryName;

    public ItemAppEntryBinding(LinearLayout root, ImageView ivEntryIcon, TextView tvEntryName, byte kind) {
        this.kind = kind;
        this.root = root;
        this.ivEntryIcon = ivEntryIcon;
        this.tvEntryName = tvEntryName;
    }
}
