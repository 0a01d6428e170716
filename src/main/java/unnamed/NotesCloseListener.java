package unnamed;

import com.zalsafen.nas.views.app.notes.AppNotesActivity;

/**
 * Kind 1: reloads the notes list when a progress dialog closes.
 */
public final class NotesCloseListener implements Runnable {
    public final AppNotesActivity activity;
    public final byte kind;

    public NotesCloseListener(AppNotesActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.refreshList();
    }
}
