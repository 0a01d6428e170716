package unnamed;

import android.content.DialogInterface;

import com.zalsafen.nas.views.app.gtd.AppGtdEditActivity;

/**
 * Buttons of the to-do editor's unsaved-changes dialog: kind 0 saves, kind 1 discards and leaves.
 */
public final class UnsavedChangesListener2 implements DialogInterface.OnClickListener {
    public final AppGtdEditActivity activity;
    public final byte kind;

    public UnsavedChangesListener2(AppGtdEditActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                activity.saveTask();
                return;
            default:
                activity.finish();
        }
    }
}
