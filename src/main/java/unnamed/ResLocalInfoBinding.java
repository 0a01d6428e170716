package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of activity_res_local_info: bt_delete, bt_share, iv_logo, ll_actions, ll_file_size,
 * tv_create_time, tv_handle, tv_local_path, tv_modify_time, tv_name, tv_path, tv_size, tv_type,
 * tv_update_time (textView1..9 in the caller's numbering).
 */
public final class ResLocalInfoBinding {
    public final ConstraintLayout root;
    public final Button firstButton;
    public final Button secondButton;
    public final ImageView imageView;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView8;
    public final TextView textView7;
    public final TextView textView9;

    public ResLocalInfoBinding(ConstraintLayout root, Button firstButton, Button secondButton, ImageView imageView,
                               LinearLayout firstLayout, LinearLayout secondLayout, TextView textView1,
                               TextView textView2, TextView textView3, TextView textView4, TextView textView5,
                               TextView textView6, TextView textView8, TextView textView7, TextView textView9) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView8 = textView8;
        this.textView7 = textView7;
        this.textView9 = textView9;
    }
}
