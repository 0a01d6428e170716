/*
 * Dialog button listener that routes to a static ScmProgressTask handler chosen by mode. Mode 0
 * goes to dismissOnConfirm and any other mode to dismissOnNegative.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalsafen.dialog.ScmProgressTask;

public final class ScmProgressClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final ScmProgressTask task;

    public ScmProgressClickListener(ScmProgressTask scmProgressTask, byte i) {
        this.mode = i;
        this.task = scmProgressTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte mode = this.mode;
        ScmProgressTask scmProgressTask = this.task;
        switch (mode) {
            case 0:
                // Both handlers get the same task, dialog and button index; mode alone decides
                // which one runs.
                ScmProgressTask.dismissOnConfirm(scmProgressTask, dialogInterface, i);
                return;
            default:
                ScmProgressTask.dismissOnNegative(scmProgressTask, dialogInterface, i);
                return;
        }
    }
}
