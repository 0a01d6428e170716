package unnamed;

import android.util.Log;

import com.zalsafen.ScmActivity;
import com.zalsafen.http.HttpListAction;
import com.zalsafen.nas.BindActivity;
import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.sync.NasWatcher;

import java.util.List;

/**
 * Result of /NasFolder/Init after a bind: the bound terminal goes on to the main screen; a failure
 * shows the server's message and stays on the bind screen.
 */
public final class BindCallback implements HttpListAction {
    public final BindActivity activity;

    public BindCallback(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(List netData) {
        final BindActivity activity = this.activity;
        Log.d("BindActivity", "folders initialised: " + (netData == null ? 0 : netData.size()));
        activity.runOnUiThread(() -> {
            activity.dismissProgress();
            NasWatcher.getInstance().initAndStartAsync();
            ScmActivity.openActivity(activity, MainActivity.class);
            activity.finish();
        });
    }

    @Override
    public final void failure(String err) {
        final BindActivity activity = this.activity;
        activity.runOnUiThread(activity::dismissProgress);
        activity.showError(err);
    }
}
