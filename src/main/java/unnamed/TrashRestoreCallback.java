package unnamed;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.http.HttpListAction;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.res.remote.ResTrashActivity;

import java.util.List;

/**
 * Reply of a trash action. Kind 0 is a restore (success carries the restored count as a Long);
 * kind 1 clears the trash (execute carries the cleared ids). Either way the in-flight flag is
 * dropped, a message shown and the list reloaded.
 */
public final class TrashRestoreCallback implements HttpDataAction, HttpListAction {
    public final ResTrashActivity activity;
    public final byte kind;

    public TrashRestoreCallback(ResTrashActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void success(Object data) {
        activity.needsReload = false;
        int count = data instanceof Number ? ((Number) data).intValue() : 0;
        activity.runOnUiThread(new DeferredUiRunnable(this, count, (byte) 1));
    }

    @Override
    public final void execute(List list) {
        activity.needsReload = false;
        activity.runOnUiThread(new ClearDoneRunnable(activity));
    }

    @Override
    public final void failure(String err) {
        activity.needsReload = false;
        activity.showError(err);
    }

    @Override
    public final void netError(Exception e) {
        failure(e.getMessage());
    }

    static final class ClearDoneRunnable implements Runnable {
        final ResTrashActivity activity;

        ClearDoneRunnable(ResTrashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.showErrorText(activity.getString(R.string.res_trash_clear_success));
            activity.reload();
        }
    }
}
