/*
 * Receives the outcome of a bind request for BindActivity. A failure dismisses the progress
 * indicator and shows the returned message. A success must carry a BindResultDto. A null result is
 * handled like a failure with a fixed error string. Any other result is posted to the UI thread as
 * a UiTask.
 */
package unnamed;

import android.util.Log;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.BindActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.bind.BindResultDto;

/**
 * @describe 绑定结果监听
 */
public final class BindResultListener implements HttpDataAction {
    public final BindActivity activity;

    public BindResultListener(BindActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void failure(String info) {
        int manualClick=BindActivity.DEFAULT_FLAG;
        final BindActivity activity=this.activity;
        // Progress is dismissed before the error appears, so the error is not shown under a
        // spinner that is still running.
        activity.dismissProgress();
        activity.showError(info);
    }

    @Override
    public final void success(Object data) {
        final BindResultDto resultDto=(BindResultDto)data;
        int manualClick=BindActivity.DEFAULT_FLAG;
        BindActivity activity=this.activity;
        // A null payload counts as a failed bind even though the request itself succeeded.
        if(resultDto == null) {
            Log.d("BindActivity", "绑定结果异常！");
            activity.dismissProgress();
            activity.showErrorById(R.string.toast_bind_result_error);
            return;
        }
        // The progress indicator is not dismissed on this path; the posted task with code 27 takes
        // over the result.
        activity.runOnUiThread(new UiTask(activity,resultDto,(byte)27));
    }
}
