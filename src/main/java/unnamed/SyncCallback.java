package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;

/**
 * Result of the contacts sync (BackgroundSyncTask kind 0): Boolean.TRUE when push and pull both
 * worked.
 */
public final class SyncCallback implements ScmProgressTask.Callback {
    public final AppContactsActivity activity;

    public SyncCallback(AppContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public String onSuccess(Object result) {
        return activity.getString(Boolean.TRUE.equals(result)
                ? R.string.message_contacts_sync_success : R.string.message_contacts_sync_failed);
    }

    @Override
    public String onError(Throwable t) {
        return activity.getString(R.string.message_contacts_sync_failed) + "\uff1a" + t.getMessage();
    }
}
