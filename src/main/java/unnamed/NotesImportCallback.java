/*
 * Turns a notes import outcome into the text shown by the progress task. An error becomes the
 * failure string with the error's message. A FlaggedLabel result leads to an empty notice, a
 * success count, or a guide dialog.
 */
package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;

public final class NotesImportCallback implements ScmProgressTask.Callback
{
    public final AppNotesActivity activity;

    @Override
    public final String onError(Throwable error)
    {
        return this.activity.getString(R.string.text_notes_import_failed, error.getMessage());
    }

    @Override
    public final String onSuccess(Object result) {
        FlaggedLabel message = (FlaggedLabel) result;
        AppNotesActivity activity = this.activity;
        // A null result, such as no file found, is reported as empty.
        if (message == null) {
            return activity.getString(R.string.text_notes_import_empty);
        } else if (message.flag) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.title_cannot_read_notes);
            builder.params.message = activity.getString(R.string.message_notes_import_guide, message.text);
            AlertDialogBuilder dialog = builder.setPositiveButton(R.string.action_import_file, new ActivityClickListener(activity, (byte) 2))
                    .setNegativeButton(R.string.action_cancel, null);
            // With cancelable false the dialog can be closed only through its buttons.
            dialog.params.cancelable = false;
            dialog.show();
            return activity.getString(R.string.text_notes_import_empty);
        } else if (message.count > 0) {
            return activity.getString(R.string.message_notes_import_success, message.count);
        } else {
            return activity.getString(R.string.text_notes_import_empty);
        }
    }

    public NotesImportCallback(AppNotesActivity activity)
    {
        this.activity = activity;
    }
}
