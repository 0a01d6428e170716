package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;
import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snap helper tied to one ViewPager2; no snap view is chosen while the pager is fake-dragging,
 * otherwise choosing the snap view is left to the base class.
 */
public final class ViewPagerSnapHelper extends PagerSnapHelper {

    public final ViewPager2 pager;

    public ViewPagerSnapHelper(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public final View findSnapView(androidx.recyclerview.widget.RecyclerView.LayoutManager layout) {
        if (pager.isFakeDragging()) {
            return null;
        }
        return super.findSnapView(layout);
    }
}
