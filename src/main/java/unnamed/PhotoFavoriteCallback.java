/*
 * Handles favorite request results for the image viewer. Mode 0 is the add path and any other mode
 * is the remove path, as their messages show. Every path re-enables the favorite button first.
 * Failure shows the error text. Success shows an added or removed message and then calls
 * toggleFavorite.
 */
package unnamed;

import android.widget.ImageButton;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.app.NasAppPhotoDetailDto;

public final class PhotoFavoriteCallback implements HttpDataAction {
    public final byte mode;
    public final ImageViewerActivity activity;

    public PhotoFavoriteCallback(ImageViewerActivity imageViewerActivity, byte mode) {
        this.mode = mode;
        this.activity = imageViewerActivity;
    }

    @Override
    public final void failure(String str) {
        byte mode = this.mode;
        ImageViewerActivity imageViewerActivity = this.activity;
        switch (mode) {
            case 0:
                ((ImageButton) imageViewerActivity.views.btnFavorite).setEnabled(true);
                imageViewerActivity.showError(str);
                return;
            default:
                ((ImageButton) imageViewerActivity.views.btnFavorite).setEnabled(true);
                imageViewerActivity.showError(str);
                return;
        }
    }

    @Override
    public final void success(Object obj) {
        byte mode = this.mode;
        ImageViewerActivity imageViewerActivity = this.activity;
        switch (mode) {
            case 0:
                // The payload is only cast, not read. A payload of the wrong type throws
                // ClassCastException before the button is re-enabled.
                NasAppPhotoDetailDto nasAppPhotoDetailDto = (NasAppPhotoDetailDto) obj;
                ((ImageButton) imageViewerActivity.views.btnFavorite).setEnabled(true);
                imageViewerActivity.showErrorText(imageViewerActivity.getString(R.string.photo_favorite_added));
                // The favorite state flips only in a success callback, never on failure.
                imageViewerActivity.toggleFavorite();
                return;
            default:
                // The remove path expects an Integer payload, and it is likewise unused after the
                // cast.
                Integer num = (Integer) obj;
                ((ImageButton) imageViewerActivity.views.btnFavorite).setEnabled(true);
                imageViewerActivity.showErrorText(imageViewerActivity.getString(R.string.photo_favorite_removed));
                imageViewerActivity.toggleFavorite();
                return;
        }
    }
}
