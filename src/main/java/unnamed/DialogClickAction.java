package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Button in a dialog that closes it; kind 3 also closes the activity (declining the privacy
 * consent ends the app).
 */
public final class DialogClickAction implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;
    public final byte kind;

    public DialogClickAction(Dialog dialog, Activity activity, byte kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (kind == 3) {
            activity.finish();
        }
    }
}
