/*
 * Reports an SMS export outcome. A failure returns the error's own message; a success refreshes
 * the activity and puts the export path into the success string.
 */
package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;

public final class SmsExportCallback implements ScmProgressTask.Callback
{
    public final AppSmsActivity activity;

    @Override
    public final String onError(Throwable error)
    {
        return error.getMessage();
    }

    @Override
    public final String onSuccess(Object result)
    {
        String path = (String) result;
        AppSmsActivity activity = this.activity;
        String message;
        // The view is refreshed before the message is built, whatever path came back.
        activity.refreshView();

        // A null path is replaced so the formatted message does not contain the text "null".
        if (path == null) {
            path = "";
        }
        message = activity.getString(R.string.message_sms_export_success, path);

        return message;
    }

    public SmsExportCallback(AppSmsActivity activity)
    {
        this.activity = activity;
    }
}
