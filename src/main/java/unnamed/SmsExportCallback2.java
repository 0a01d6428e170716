package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;

public final class SmsExportCallback2 implements ScmProgressTask.Callback {
    public final AppSmsActivity activity;

    public SmsExportCallback2(AppSmsActivity appSmsActivity) {
        this.activity = appSmsActivity;
    }

    @Override // com.zalsafen.dialog.ScmProgressTask.Callback
    public final String onSuccess(Object obj) {
        Integer num = (Integer) obj;
        // A null result counts as zero messages.
        int intValue = num == null ? 0 : num.intValue();
        int i = AppSmsActivity.DEFAULT_INT;
        // The list is refreshed on every success, even when nothing new was saved.
        this.activity.refreshList();
        return this.activity.getString(R.string.message_sms_export_to_system_success, Integer.valueOf(intValue));
    }

    @Override // com.zalsafen.dialog.ScmProgressTask.Callback
    public final String onError(Throwable th) {
        // Only the fixed failure text is shown. The exception detail is not included.
        return this.activity.getString(R.string.message_sms_export_failed);
    }
}
