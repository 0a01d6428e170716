package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of item_recent_file (icon, name and time of a recent file).
 */
public final class ItemRecentFileBinding {
    public final byte kind;
    public final LinearLayout root;
    public final ImageView ivRecentIcon;
    public final TextView tvRecentName;
    public final TextView tvRecentTime;

    public ItemRecentFileBinding(LinearLayout root, ImageView ivRecentIcon, TextView tvRecentName,
                                 TextView tvRecentTime, byte kind) {
        this.kind = kind;
        this.root = root;
        this.ivRecentIcon = ivRecentIcon;
        this.tvRecentName = tvRecentName;
        this.tvRecentTime = tvRecentTime;
    }
}
