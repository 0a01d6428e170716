/*
 * Confirm-dialog callback for ResLocalInfoActivity: confirming starts a new Thread running
 * SwitchRunnable kind 6 with the activity's nativePath, and cancelling does nothing.
 */
package unnamed;

import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.res.local.ResLocalInfoActivity;

/**
 * 删除确认对话框回调
 */
public final class DeleteConfirmListener2 implements ConfirmDialogFragment.OnConfirmListener {

    public final ResLocalInfoActivity activity;

    public DeleteConfirmListener2(ResLocalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        int i = ResLocalInfoActivity.INITIAL_VALUE;
        String nativePath = this.activity.nativePath;
        // A null path is reported with the delete-failed string, and no thread is started.
        if (nativePath == null) {
            this.activity.showError(this.activity.getString(R.string.res_delete_failed));
            return;
        }
        new Thread(new SwitchRunnable(this.activity, nativePath, (byte) 6)).start();
    }

    @Override
    public final void onCancel() {
    }
}
