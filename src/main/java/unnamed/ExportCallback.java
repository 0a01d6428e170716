package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;

/**
 * Result of the export into the system contacts (ExportContactsTask kind 0, an Integer count).
 */
public final class ExportCallback implements ScmProgressTask.Callback {
    public final AppContactsActivity activity;

    public ExportCallback(AppContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public String onSuccess(Object result) {
        int count = result == null ? 0 : (Integer) result;
        activity.exitSelectionMode();
        return activity.getString(R.string.message_contacts_export_success, count);
    }

    @Override
    public String onError(Throwable t) {
        return activity.getString(R.string.message_contacts_export_failed) + "\uff1a" + t.getMessage();
    }
}
