package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;

/**
 * Result of the export to a .vcf file (ExportContactsTask kind 1, the file's path).
 */
public final class ExportFileCallback implements ScmProgressTask.Callback {
    public final AppContactsActivity activity;

    public ExportFileCallback(AppContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public String onSuccess(Object result) {
        String path = result == null ? "" : (String) result;
        activity.exitSelectionMode();
        return activity.getString(R.string.message_contacts_export_file_success, path);
    }

    @Override
    public String onError(Throwable t) {
        return activity.getString(R.string.message_contacts_export_failed) + "\uff1a" + t.getMessage();
    }
}
