package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of an option row (layout option_item): icon, label, value and the "more" arrow.
 */
public final class OptionItemBinding {
    public final LinearLayout rootView;
    public final ImageView ivOptionIcon;
    public final ImageView ivOptionMore;
    public final TextView tvOptionLabel;
    public final TextView tvOptionValue;

    public OptionItemBinding(LinearLayout rootView, ImageView ivOptionIcon, ImageView ivOptionMore,
                             TextView tvOptionLabel, TextView tvOptionValue) {
        this.rootView = rootView;
        this.ivOptionIcon = ivOptionIcon;
        this.ivOptionMore = ivOptionMore;
        this.tvOptionLabel = tvOptionLabel;
        this.tvOptionValue = tvOptionValue;
    }
}
