package unnamed;

import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderActivity;

import java.util.HashMap;

/**
 * Runs after the user confirms, and asks the server to delete one photo album.
 */
public final class PhotoHeaderDeleteListener implements ConfirmDialogFragment.OnConfirmListener {
    public final AppPhotoHeaderActivity activity;
    public final int position;
    public final NasAppPhotoHeaderDvo header;

    public PhotoHeaderDeleteListener(AppPhotoHeaderActivity activity, int position, NasAppPhotoHeaderDvo header) {
        this.activity = activity;
        this.position = position;
        this.header = header;
    }

    @Override
    public final void onConfirm() {
        HashMap hashMap = new HashMap();
        hashMap.put("ids", String.valueOf(header.getId()));
        activity.deleteDataAsync("/NasAppPhotoHeader", hashMap, new RequestCallback(activity, position, (byte) 3));
    }

    @Override
    public final void onCancel() {
    }
}
