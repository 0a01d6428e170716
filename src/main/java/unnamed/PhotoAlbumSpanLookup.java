/*
 * Tells a GridLayoutManager how many spans each album position takes by asking the activity's
 * adapter for that position's view type. Every view type other than 1 takes a single span.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zalsafen.nas.views.app.photo.AppPhotoAlbumImagesActivity;

public final class PhotoAlbumSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final AppPhotoAlbumImagesActivity activity;

    public PhotoAlbumSpanLookup(AppPhotoAlbumImagesActivity activity) {
        this.activity = activity;
    }


    @Override
    public int getSpanSize(int position) {
        if (activity.adapter.getItemViewType(position) == 1) {
            return 3; // view type 1 takes the full row of three columns
        }

        return 1;
    }


}
