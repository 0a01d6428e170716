package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;

/**
 * UI steps of the image viewer posted from its tasks and animations: 0 local delete done, 1 delete
 * failed, 3 the opened image is not in its folder's list, 4 the list is ready, 5 and 6 the bottom
 * and top bars finished fading out, 7 sharing failed.
 */
public final class AnimationEndAction implements Runnable {
    public final ImageViewerActivity activity;
    public final byte kind;

    public AnimationEndAction(ImageViewerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ImageViewerActivity a = this.activity;
        switch (kind) {
            case 0: {
                if (a.currentPosition >= 0 && a.currentPosition < a.images.size()) {
                    a.images.remove(a.currentPosition);
                }
                a.showErrorText(a.getString(R.string.photo_delete_success));
                if (a.images.isEmpty()) {
                    a.finish();
                    return;
                }
                a.currentPosition = Math.min(a.currentPosition, a.images.size() - 1);
                a.refreshPager();
                return;
            }
            case 1:
                a.showErrorText(a.getString(R.string.photo_delete_failed));
                return;
            case 3:
                // Not found: the list starts at its first image; with no image at all the viewer
                // closes.
                if (a.images.isEmpty()) {
                    a.showErrorText(a.getString(R.string.photo_not_found));
                    a.finish();
                    return;
                }
                a.currentPosition = 0;
                a.refreshPager();
                return;
            case 4:
                a.refreshPager();
                return;
            case 5:
                ((LinearLayout) a.views.bottomBar).setVisibility(View.GONE);
                return;
            case 6:
                ((LinearLayout) a.views.topBar).setVisibility(View.GONE);
                return;
            default:
                a.showErrorText(a.getString(R.string.photo_share_failed));
                return;
        }
    }
}
