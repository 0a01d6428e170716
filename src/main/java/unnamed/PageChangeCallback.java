package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.zalsafen.nas.ImageViewerActivity;

/**
 * Page changes of the image viewer: the selected page becomes the current image, and the header
 * and favourite state follow it.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ImageViewerActivity activity;

    public PageChangeCallback(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ImageViewerActivity a = this.activity;
        if (position < 0 || position >= a.images.size()) {
            return;
        }
        a.currentPosition = position;
        a.updateHeader();
        a.toggleFavorite();
    }
}
