/*
 * Update dialog button listener holding an activity and version info. Mode 0 sends the click to
 * AppUpdateUtils.onUpdateNowClicked and any other mode to onUpdateClicked.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalsafen.dto.ScmVerInfo;
import com.zalsafen.utils.AppUpdateUtils;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final Activity activity;
    public final ScmVerInfo info;

    public UpdateDialogClickListener(Activity activity, ScmVerInfo info, byte i) {
        this.mode = i;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte mode = this.mode;
        ScmVerInfo scmVerInfo = this.info;
        Activity activity = this.activity;
        // The mode is fixed at construction, so one instance always takes the same branch. Both
        // calls receive the activity, the version info, the dialog and the button index.
        switch (mode) {
            case 0:
                AppUpdateUtils.onUpdateNowClicked(activity, scmVerInfo, dialogInterface, i);
                return;
            default:
                AppUpdateUtils.onUpdateClicked(activity, scmVerInfo, dialogInterface, i);
                return;
        }
    }
}
