package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View holder of activity_log_info (LogInfoActivity).
 */
public final class LogInfoBinding {
    public final ConstraintLayout root;
    public final Button btRetry;
    public final ImageView ivLogo;
    public final LinearLayout llFileHash;
    public final LinearLayout llFileSize;
    public final TextView tvCreateTime;
    public final TextView tvDir;
    public final TextView tvHandle;
    public final TextView tvHash;
    public final TextView tvMessage;
    public final TextView tvModifyTime;
    public final TextView tvName;
    public final TextView tvOpt;
    public final TextView tvPath;
    public final TextView tvResult;
    public final TextView tvRetry;
    public final TextView tvSize;
    public final TextView tvSrc;
    public final TextView tvType;
    public final TextView tvUpdateTime;

    public LogInfoBinding(ConstraintLayout root, Button btRetry, ImageView ivLogo, LinearLayout llFileHash,
                          LinearLayout llFileSize, TextView tvCreateTime, TextView tvDir, TextView tvHandle,
                          TextView tvHash, TextView tvMessage, TextView tvModifyTime, TextView tvName,
                          TextView tvOpt, TextView tvPath, TextView tvResult, TextView tvRetry,
                          TextView tvSize, TextView tvSrc, TextView tvType, TextView tvUpdateTime) {
        this.root = root;
        this.btRetry = btRetry;
        this.ivLogo = ivLogo;
        this.llFileHash = llFileHash;
        this.llFileSize = llFileSize;
        this.tvCreateTime = tvCreateTime;
        this.tvDir = tvDir;
        this.tvHandle = tvHandle;
        this.tvHash = tvHash;
        this.tvMessage = tvMessage;
        this.tvModifyTime = tvModifyTime;
        this.tvName = tvName;
        this.tvOpt = tvOpt;
        this.tvPath = tvPath;
        this.tvResult = tvResult;
        this.tvRetry = tvRetry;
        this.tvSize = tvSize;
        this.tvSrc = tvSrc;
        this.tvType = tvType;
        this.tvUpdateTime = tvUpdateTime;
    }
}
