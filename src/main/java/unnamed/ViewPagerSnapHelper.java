package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;
import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snap helper tied to one ViewPager2; choosing the snap view is left entirely to the base class.
 */
public final class ViewPagerSnapHelper extends PagerSnapHelper {

    public final ViewPager2 pager;

    public ViewPagerSnapHelper(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public final View findSnapView(androidx.recyclerview.widget.RecyclerView.LayoutManager layout) {
        Object layoutManager2 = pager.isFakeDragging();
        return super.findSnapView(layout);
    }
}
