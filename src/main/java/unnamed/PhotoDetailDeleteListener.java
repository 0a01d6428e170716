/*
 * Confirm-dialog listener that deletes one photo detail entry on the server once the user
 * confirms. onConfirm sends an asynchronous delete to /NasAppPhotoDetail with the entry's id as
 * the single ids value. The reply goes to a RequestCallback bound to the activity and list
 * position with kind 2. Cancelling sends nothing.
 */
package unnamed;

import com.zalsafen.ScmActivity;
import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.dvo.app.NasAppPhotoDetailDvo;
import com.zalsafen.nas.views.app.photo.AppPhotoDetailActivity;

import java.util.HashMap;

public final class PhotoDetailDeleteListener implements ConfirmDialogFragment.OnConfirmListener {
    public final AppPhotoDetailActivity activity;
    public final int position;
    public final NasAppPhotoDetailDvo detail;

    public PhotoDetailDeleteListener(AppPhotoDetailActivity activity, int position, NasAppPhotoDetailDvo detail) {
        this.activity = activity;
        this.position = position;
        this.detail = detail;
    }

    @Override
    public final void onConfirm() {
        int i2 = AppPhotoDetailActivity.DEFAULT_INDEX;
        HashMap hashMap = new HashMap();
        hashMap.put("ids", String.valueOf(this.detail.getId()));
        ScmActivity scmActivity = this.activity;
        scmActivity.deleteDataAsync("/NasAppPhotoDetail", hashMap, new RequestCallback(scmActivity, this.position, (byte) 2));
    }

    @Override
    public final void onCancel() {
    }
}
