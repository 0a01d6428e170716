package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_res_secret: the passcode overlay and the secret file list.
 */
public final class ActivityResSecretBinding {
    public final ConstraintLayout root;
    public final Button authSubmitButton;
    public final Button selectLastButton;
    public final EditText confirmEdit;
    public final EditText newPasscodeEdit;
    public final EditText passcodeEdit;
    public final ConstraintLayout authOverlay;
    public final LinearLayout authForm;
    public final RecyclerView fileList;
    public final TextView authDesc;
    public final TextView authError;
    public final TextView authTitle;

    public ActivityResSecretBinding(ConstraintLayout root, Button authSubmitButton, Button selectLastButton,
                                    EditText confirmEdit, EditText newPasscodeEdit, EditText passcodeEdit,
                                    ConstraintLayout authOverlay, LinearLayout authForm, RecyclerView fileList,
                                    TextView authDesc, TextView authError, TextView authTitle) {
        this.root = root;
        this.authSubmitButton = authSubmitButton;
        this.selectLastButton = selectLastButton;
        this.confirmEdit = confirmEdit;
        this.newPasscodeEdit = newPasscodeEdit;
        this.passcodeEdit = passcodeEdit;
        this.authOverlay = authOverlay;
        this.authForm = authForm;
        this.fileList = fileList;
        this.authDesc = authDesc;
        this.authError = authError;
        this.authTitle = authTitle;
    }
}
