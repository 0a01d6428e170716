/*
 * Turns the outcome of a sync progress task into the text shown to the user, using the activity's
 * string resources.
 */
package unnamed;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.gtd.AppGtdActivity;

public final class GtdSyncCallback implements ScmProgressTask.Callback {
    public final AppGtdActivity activity;

    public GtdSyncCallback(AppGtdActivity activity) {
        this.activity = activity;
    }

    @Override
    public String onError(Throwable throwable) {
        return activity.getString(R.string.message_gtd_sync_failed);
    }

    @Override
    public String onSuccess(Object data) {
        // Only a result equal to Boolean.TRUE counts as success; false, null or any other object
        // gives the failure message.
        boolean success = Boolean.TRUE.equals(data);
        int messageId = success ? R.string.message_gtd_sync_success : R.string.message_gtd_sync_failed;
        return activity.getString(messageId);
    }
}
