package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK button of the dynamic colour dialog: restarts the app from its launcher screen so that the
 * new colours apply everywhere.
 */
public final class RestartDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Context context = ((Dialog) dialogInterface).getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        dialogInterface.dismiss();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
