package unnamed;

import com.zalsafen.nas.views.app.contacts.AppContactsActivity;

/**
 * Kind 0 runs the export to the system contacts (kept while WRITE_CONTACTS is being asked for);
 * kind 1 reloads the list when a progress dialog closes.
 */
public final class PendingWriteAction implements Runnable {
    public final AppContactsActivity activity;
    public final byte kind;

    public PendingWriteAction(AppContactsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.exportContacts();
        } else {
            activity.reloadContacts();
        }
    }
}
