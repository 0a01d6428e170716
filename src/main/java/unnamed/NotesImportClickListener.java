/*
 * A dialog button handler for the notes screen whose action depends on kind. Kind 0 starts the
 * notes import as a progress task that cannot be cancelled, kind 1 shows the permission-denied
 * message, and any other value asks the activity to request the notes permission.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;

public final class NotesImportClickListener implements DialogInterface.OnClickListener {

    public final AppNotesActivity activity;
    public final byte kind;

    public NotesImportClickListener(AppNotesActivity activity, byte i){
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind){
            case 0:
                // setAutoCloseOnSuccess closes the progress dialog once the task succeeds, and
                // NotesCloseListener in mode 1 is given as the close handler.
                ScmProgressTask.with(activity).setTitle(R.string.title_notes_import)
                        .setLoadingMessage(R.string.hint_notes_importing).setCancelable(false)
                        .setAutoCloseOnSuccess(true).setTask(new ExportTask(activity, (byte) 1))
                        .setCallback(new NotesImportCallback(activity))
                        .setOnClose(new NotesCloseListener(activity, (byte) 1)).start();
                break;


            case 1: /* denied */
                activity.showMessage(activity.getString(R.string.hint_notes_permission_denied));
                break;


            default:
                activity.requestNotesPermission();
                break;
        }
    }
}
