package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of activity_res_remote_info (file details with delete and share buttons).
 */
public final class ResRemoteInfoBinding {
    public final ConstraintLayout root;
    public final Button btDelete;
    public final Button btShare;
    public final ImageView ivLogo;
    public final LinearLayout llActions;
    public final LinearLayout llFileSize;
    public final TextView tvCreateTime;
    public final TextView tvHandle;
    public final TextView tvLocalPath;
    public final TextView tvModifyTime;
    public final TextView tvName;
    public final TextView tvPath;
    public final TextView tvSize;
    public final TextView tvType;
    public final TextView tvUpdateTime;

    public ResRemoteInfoBinding(ConstraintLayout root, Button btDelete, Button btShare, ImageView ivLogo,
                                LinearLayout llActions, LinearLayout llFileSize, TextView tvCreateTime,
                                TextView tvHandle, TextView tvLocalPath, TextView tvModifyTime, TextView tvName,
                                TextView tvPath, TextView tvSize, TextView tvType, TextView tvUpdateTime) {
        this.root = root;
        this.btDelete = btDelete;
        this.btShare = btShare;
        this.ivLogo = ivLogo;
        this.llActions = llActions;
        this.llFileSize = llFileSize;
        this.tvCreateTime = tvCreateTime;
        this.tvHandle = tvHandle;
        this.tvLocalPath = tvLocalPath;
        this.tvModifyTime = tvModifyTime;
        this.tvName = tvName;
        this.tvPath = tvPath;
        this.tvSize = tvSize;
        this.tvType = tvType;
        this.tvUpdateTime = tvUpdateTime;
    }
}
