package unnamed;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.views.res.remote.ResTrashActivity;

/**
 * Result of one trash page: the rows are added on the UI thread (SwitchRunnable 14); a failure
 * shows the message and ends the paginator's loading state.
 */
public final class TrashPageListener implements HttpDataAction {
    public final ResTrashActivity activity;

    public TrashPageListener(ResTrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void success(Object data) {
        activity.runOnUiThread(new SwitchRunnable(activity, data, (byte) 14));
    }

    @Override
    public final void failure(String err) {
        activity.showError(err);
        activity.runOnUiThread(new SearchResultCallback.PagerEndRunnable(activity.paginator));
    }
}
