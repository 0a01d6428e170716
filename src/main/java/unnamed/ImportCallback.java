package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;

/**
 * Result of a contacts import (from the system contacts or a .vcf file): an Integer count.
 */
public final class ImportCallback implements ScmProgressTask.Callback {
    public final AppContactsActivity activity;

    public ImportCallback(AppContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public String onSuccess(Object result) {
        int count = result == null ? 0 : (Integer) result;
        return activity.getString(R.string.message_contacts_import_success, count);
    }

    @Override
    public String onError(Throwable t) {
        // The import tasks already wrap their failure in a localized message.
        return t.getMessage();
    }
}
