package unnamed;

import android.widget.ImageButton;

import com.zalsafen.http.HttpListAction;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.app.NasAppPhotoDetailDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GET /NasAppPhotoDetail/Favorite for the current image: the album entries it is in are
 * kept (for removal) and the favourite button shows filled when there are any.
 */
public final class ImageViewerHolder implements HttpListAction<NasAppPhotoDetailDto> {
    public final ImageViewerActivity activity;
    public final long requestedId;

    public ImageViewerHolder(ImageViewerActivity activity) {
        this.activity = activity;
        this.requestedId = activity.currentId;
    }

    @Override
    public void execute(List<NasAppPhotoDetailDto> netData) {
        ImageViewerActivity a = this.activity;
        a.runOnUiThread(() -> {
            // A reply for an image that is no longer the current one is dropped.
            if (a.currentId != requestedId) {
                return;
            }
            a.extraImages = netData != null ? netData : new ArrayList<>();
            ((ImageButton) a.views.btnFavorite).setImageResource(a.extraImages.isEmpty()
                    ? R.drawable.ic_favorite_border_24 : R.drawable.ic_favorite_filled_24);
        });
    }

    @Override
    public void failure(String err) {
        ImageViewerActivity a = this.activity;
        a.runOnUiThread(() -> {
            if (a.currentId != requestedId) {
                return;
            }
            a.extraImages = new ArrayList<>();
            ((ImageButton) a.views.btnFavorite).setImageResource(R.drawable.ic_favorite_border_24);
        });
        a.showError(err);
    }
}
