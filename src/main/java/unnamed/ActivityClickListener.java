package unnamed;

import android.content.DialogInterface;

import com.zalsafen.nas.views.app.notes.AppNotesActivity;

/**
 * Kind 2: the "import file" button of the notes guide dialog opens the file picker.
 */
public final class ActivityClickListener implements DialogInterface.OnClickListener {
    public final AppNotesActivity activity;
    public final byte kind;

    public ActivityClickListener(AppNotesActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pickImportFile();
    }
}
