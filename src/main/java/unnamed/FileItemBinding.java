package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalsafen.nas.R;

/**
 * View binding shared by three layouts; each constructor fills the fields of its own layout and
 * leaves the others null: the remote file row (item_res_file), the call-log row
 * (item_app_call_log) and the TOTP edit screen (activity_app_totp_edit).
 */
public final class FileItemBinding {
    public final View root;

    // item_res_file
    public final ImageView ivFileIcon;
    public final TextView tvName;
    public final TextView tvTime;
    public final LinearLayout llSwipeForeground;
    public final View btnDetail;
    public final View btnEdit;

    // item_app_call_log
    public final CheckBox cbSelect;
    public final TextView tvDate;
    public final TextView tvDuration;
    public final TextView tvNumber;
    public final TextView tvType;

    // activity_app_totp_edit
    public final MaterialButton save;
    public final TextInputEditText account;
    public final TextInputEditText issuer;
    public final TextInputEditText period;
    public final TextInputEditText secret;
    public final Spinner algorithm;
    public final Spinner digits;
    // the same TOTP views under the names ClickActionListener reads
    public final TextInputEditText accountInput;
    public final TextInputEditText issuerInput;
    public final TextInputEditText periodInput;
    public final TextInputEditText secretInput;
    public final Spinner algorithmSpinner;
    public final Spinner digitsSpinner;

    private FileItemBinding(View root, ImageView ivFileIcon, TextView tvName, TextView tvTime,
                            LinearLayout llSwipeForeground, View btnDetail, View btnEdit,
                            CheckBox cbSelect, TextView tvDate, TextView tvDuration, TextView tvNumber, TextView tvType,
                            MaterialButton save, TextInputEditText account, TextInputEditText issuer,
                            TextInputEditText period, TextInputEditText secret, Spinner algorithm, Spinner digits) {
        this.root = root;
        this.ivFileIcon = ivFileIcon;
        this.tvName = tvName;
        this.tvTime = tvTime;
        this.llSwipeForeground = llSwipeForeground;
        this.btnDetail = btnDetail;
        this.btnEdit = btnEdit;
        this.cbSelect = cbSelect;
        this.tvDate = tvDate;
        this.tvDuration = tvDuration;
        this.tvNumber = tvNumber;
        this.tvType = tvType;
        this.save = save;
        this.account = account;
        this.issuer = issuer;
        this.period = period;
        this.secret = secret;
        this.algorithm = algorithm;
        this.digits = digits;
        this.accountInput = account;
        this.issuerInput = issuer;
        this.periodInput = period;
        this.secretInput = secret;
        this.algorithmSpinner = algorithm;
        this.digitsSpinner = digits;
    }

    /**
     * Remote file row: swipe foreground with icon, name and time, and the revealed detail/edit
     * buttons.
     */
    public FileItemBinding(View root, ImageView ivFileIcon, TextView tvName, TextView tvTime,
                           LinearLayout llSwipeForeground, View btnDetail, View btnEdit) {
        this(root, ivFileIcon, tvName, tvTime, llSwipeForeground, btnDetail, btnEdit,
                null, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Call-log row.
     */
    public FileItemBinding(ConstraintLayout root, CheckBox cbSelect, TextView tvDate, TextView tvDuration,
                           TextView tvName, TextView tvNumber, TextView tvType) {
        this(root, null, tvName, null, null, null, null,
                cbSelect, tvDate, tvDuration, tvNumber, tvType, null, null, null, null, null, null, null);
    }

    /**
     * TOTP edit screen.
     */
    public FileItemBinding(ConstraintLayout root, MaterialButton save, TextInputEditText account,
                           TextInputEditText issuer, TextInputEditText period, TextInputEditText secret,
                           Spinner algorithm, Spinner digits) {
        this(root, null, null, null, null, null, null,
                null, null, null, null, null, save, account, issuer, period, secret, algorithm, digits);
    }

    /**
     * Inflates item_res_file into parent (not attached).
     */
    public static FileItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_res_file, parent, false);
        int missingId = R.id.action_delete;
        View btnEdit = ViewFinder.findChildViewById(R.id.action_delete, view);
        if (btnEdit != null) {
            missingId = R.id.action_detail;
            View btnDetail = ViewFinder.findChildViewById(R.id.action_detail, view);
            if (btnDetail != null) {
                missingId = R.id.iv_file_icon;
                ImageView ivFileIcon = (ImageView) ViewFinder.findChildViewById(R.id.iv_file_icon, view);
                if (ivFileIcon != null) {
                    missingId = R.id.ll_swipe_foreground;
                    LinearLayout llSwipeForeground = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_swipe_foreground, view);
                    if (llSwipeForeground != null) {
                        missingId = R.id.tv_name;
                        TextView tvName = (TextView) ViewFinder.findChildViewById(R.id.tv_name, view);
                        if (tvName != null) {
                            missingId = R.id.tv_time;
                            TextView tvTime = (TextView) ViewFinder.findChildViewById(R.id.tv_time, view);
                            if (tvTime != null) {
                                return new FileItemBinding(view, ivFileIcon, tvName, tvTime, llSwipeForeground, btnDetail, btnEdit);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
