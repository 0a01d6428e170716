package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;

/**
 * Result of the import from the system SMS provider (ExportTask kind 2): the number of new
 * messages, or null when reading the provider failed.
 */
public final class SmsImportCallback implements ScmProgressTask.Callback {
    public final AppSmsActivity activity;

    public SmsImportCallback(AppSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public String onSuccess(Object result) {
        if (result == null) {
            return activity.getString(R.string.message_sms_import_failed);
        }
        return activity.getString(R.string.message_sms_import_success, (Integer) result);
    }

    @Override
    public String onError(Throwable t) {
        return activity.getString(R.string.message_sms_import_failed) + "\uff1a" + t.getMessage();
    }
}
