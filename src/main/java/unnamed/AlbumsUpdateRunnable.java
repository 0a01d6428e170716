/*
 * Runs one of two deferred UI actions chosen by a byte type code. Code 0 applies a loaded page of
 * albums to a photo albums screen, and any other code tells a video renderer event dispatcher that
 * the first frame was rendered. The constructor stores the target, payload and count as given, and
 * run casts them by type, so callers must pair each code with matching object types.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.zalsafen.nas.views.app.photo.AppPhotoAlbumsActivity;

import java.util.ArrayList;

public final class AlbumsUpdateRunnable implements Runnable {
    public final byte type;
    public final Object target;
    public final Object payload;
    public final long count;

    public AlbumsUpdateRunnable(Object obj, Object obj2, long j, byte b) {
        this.type = b;
        this.target = obj;
        this.payload = obj2;
        this.count = j;
    }

    @Override
    public final void run() {
        byte b = this.type;
        long j = this.count;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (b) {
            case 0:
                AppPhotoAlbumsActivity appPhotoAlbumsActivity = (AppPhotoAlbumsActivity) obj2;
                ArrayList albums = (ArrayList) obj;
                ((ProgressBar) appPhotoAlbumsActivity.binding.progressBar).setVisibility(View.GONE);
                // An empty page ends paging. The empty view shows (0 is VISIBLE) only when the
                // adapter holds no items from earlier pages, and is otherwise hidden (8 is GONE).
                if (albums.isEmpty()) {
                    appPhotoAlbumsActivity.loader.setHasMore(false);
                    appPhotoAlbumsActivity.loader.endLoading(true);
                    ((TextView) appPhotoAlbumsActivity.binding.emptyView).setVisibility(appPhotoAlbumsActivity.adapter.getItems().isEmpty() ? 0 : 8);
                } else {
                    // More pages remain while count exceeds the loader's page index: count 3 with
                    // page index 2 keeps paging, while count 2 stops it.
                    appPhotoAlbumsActivity.loader.setHasMore(j > ((long) appPhotoAlbumsActivity.loader.getPageIndex()));
                    appPhotoAlbumsActivity.adapter.addAll(albums);
                    appPhotoAlbumsActivity.loader.endLoading(false);
                    appPhotoAlbumsActivity.adapter.notifyDataSetChanged();
                    ((TextView) appPhotoAlbumsActivity.binding.emptyView).setVisibility(View.GONE);
                }
                break;
            default:
                ((VideoRendererEventListener.EventDispatcher) obj2).renderedFirstFrame(obj);
                break;
        }
    }
}
