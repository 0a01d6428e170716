package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Views of activity_bind.
 */
public final class ActivityBindBinding {
    public final ScrollView root;
    public final Button btnBind;
    public final CheckBox agreementCheck;
    public final EditText terminalCodeEdit;
    public final EditText hostEdit;
    public final EditText terminalPassEdit;
    public final TextView tvAgreement;
    public final TextView tvDemo;
    public final TextView tvInstall;
    public final TextView tvScan;
    public final TextView tvVersion;

    public ActivityBindBinding(ScrollView root, Button btnBind, CheckBox agreementCheck, EditText terminalCodeEdit,
                               EditText hostEdit, EditText terminalPassEdit, TextView tvAgreement, TextView tvDemo,
                               TextView tvInstall, TextView tvScan, TextView tvVersion) {
        this.root = root;
        this.btnBind = btnBind;
        this.agreementCheck = agreementCheck;
        this.terminalCodeEdit = terminalCodeEdit;
        this.hostEdit = hostEdit;
        this.terminalPassEdit = terminalPassEdit;
        this.tvAgreement = tvAgreement;
        this.tvDemo = tvDemo;
        this.tvInstall = tvInstall;
        this.tvScan = tvScan;
        this.tvVersion = tvVersion;
    }
}
