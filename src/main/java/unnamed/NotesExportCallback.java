package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;

public final class NotesExportCallback implements ScmProgressTask.Callback {

    public final AppNotesActivity activity;

    public NotesExportCallback(AppNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onSuccess(Object obj) {
        String msg = (String) obj;
        Object[] objArr = new Object[1];
        // A null result is shown as an empty string rather than "null".
        if (msg == null) {
            msg = "";
        }
        objArr[0] = msg;
        return this.activity.getString(R.string.message_notes_export_success, objArr);
    }

    @Override
    public final String onError(Throwable th) {
        // The failure text is the fixed message, a full-width colon, then the exception's message.
        return this.activity.getString(R.string.message_notes_export_failed) + "\uff1a" + th.getMessage();
    }
}
