package unnamed;

import android.content.DialogInterface;

import com.zalsafen.nas.views.app.notes.AppNotesEditActivity;

/**
 * Buttons of the note editor's unsaved-changes dialog: kind 0 saves and closes, any other kind
 * closes without saving.
 */
public final class UnsavedChangesListener implements DialogInterface.OnClickListener {
    public final AppNotesEditActivity activity;
    public final byte kind;

    public UnsavedChangesListener(AppNotesEditActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.saveNote();
        }
        activity.finish();
    }
}
