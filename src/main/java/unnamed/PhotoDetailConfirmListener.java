/*
 * Callback for an ImageViewerActivity confirm dialog: confirming sends the collected ids to
 * /NasAppPhotoDetail through deleteDataAsync, and cancelling re-enables the delete button.
 */
package unnamed;

import android.util.Log;
import android.widget.ImageButton;

import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.ImageViewerActivity;

import java.util.HashMap;

public final class PhotoDetailConfirmListener implements ConfirmDialogFragment.OnConfirmListener {

    public final ImageViewerActivity activity;
    public final StringBuilder ids;

    public PhotoDetailConfirmListener(ImageViewerActivity activity, StringBuilder ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public final void onConfirm() {
        ImageViewerActivity activity = this.activity;
        // The StringBuilder is read only here, so ids appended after construction but before
        // confirmation are included.
        String idList = this.ids.toString();
        int i = ImageViewerActivity.DEFAULT_FLAG;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ids", idList);
            // All ids go in one "ids" parameter, and PhotoFavoriteCallback kind 1 handles the reply.
            activity.deleteDataAsync("/NasAppPhotoDetail", params, new PhotoFavoriteCallback(activity, (byte) 1));
        } catch (Exception e) {
            // A failure to start the request is only logged under the activity's tag; no error is
            // shown from here.
            Log.w("ImageViewerActivity", e);
        }
    }

    @Override
    public final void onCancel() {
        ((ImageButton) this.activity.views.btnDelete).setEnabled(true);
    }
}
