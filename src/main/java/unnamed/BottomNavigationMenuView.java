/*
 * Lays out bottom navigation item views in a single row. onMeasure works out one width per child
 * into itemWidths, then measures each visible child at exactly that width. onLayout places visible
 * children edge to edge using those measured widths. The four width limits are read once from
 * dimension resources in the constructor. Shifting layout, where the selected item is sized apart
 * from the rest, applies only when the label mode and item count allow it and
 * itemHorizontalTranslationEnabled is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.zalsafen.nas.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class BottomNavigationMenuView extends NavigationMenuViewBase {
    public final int activeMaxItemWidth;
    public final int activeMinItemWidth;
    public boolean itemHorizontalTranslationEnabled;
    /**
     * One entry per child in child order, 0 for gone children, cleared and refilled on every
     * measure pass.
     */
    public final ArrayList itemWidths = new ArrayList();
    public final int maxItemWidth;
    public final int minItemWidth;

    public BottomNavigationMenuView(Context context) {
        super(context);
        // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the row sizes to its items and
        // centers in a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        setLayoutParams(layoutParams);
        Resources resources = getResources();
        this.maxItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_max_width);
        this.minItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_min_width);
        this.activeMaxItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_max_width);
        this.activeMinItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_min_width);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int width = right - left;
        int height = bottom - top;
        int used = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            // 8 is View.GONE. Gone children are skipped and take no horizontal space.
            if (childAt.getVisibility() != 8) {
                WeakHashMap animatorMap = ViewCompatHelper.animatorMap;
                // Layout direction 1 is right-to-left, so children are placed from the right edge
                // inward.
                if (getLayoutDirection() == 1) {
                    int childRight = width - used;
                    childAt.layout(childRight - childAt.getMeasuredWidth(), 0, childRight, height);
                } else {
                    childAt.layout(used, 0, childAt.getMeasuredWidth() + used, height);
                }
                used += childAt.getMeasuredWidth();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWidth;
        MenuBuilder menu = getMenu();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int visibleCount = menu.getVisibleItems().size();
        int childCount = getChildCount();
        ArrayList arrayList = this.itemWidths;
        arrayList.clear();
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY, so every child is given exactly the parent's height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        int labelVisibilityMode = getLabelVisibilityMode();
        boolean shifting = true;
        // Shifting stays on only when the mode is 0, or when the mode is -1 and more than 3 items
        // are visible. Any other mode turns it off.
        if (labelVisibilityMode != -1 ? labelVisibilityMode != 0 : visibleCount <= 3) {
            shifting = false;
        }
        int activeMax = this.activeMaxItemWidth;
        int selectedVisible = 1;
        if (!shifting || !this.itemHorizontalTranslationEnabled) {
            // All items share the width evenly
            int min = Math.min(width / (visibleCount == 0 ? 1 : visibleCount), activeMax);
            int extra = width - (visibleCount * min);
            for (int index = 0; index < childCount; index++) {
                if (getChildAt(index).getVisibility() != 8) {
                    if (extra > 0) {
                        itemWidth = min + 1;
                        extra--;
                    } else {
                        itemWidth = min;
                    }
                } else {
                    itemWidth = 0;
                }
                arrayList.add(Integer.valueOf(itemWidth));
            }
        } else {
            // The selected item gets its own width, the others share the rest
            View childAt = getChildAt(getSelectedItemPosition());
            int activeWidth = this.activeMinItemWidth;
            if (childAt.getVisibility() != 8) {
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST. The selected child is measured up to
                // activeMax to learn its preferred width, which is floored at activeMinItemWidth.
                childAt.measure(View.MeasureSpec.makeMeasureSpec(activeMax, Integer.MIN_VALUE), heightSpec);
                activeWidth = Math.max(activeWidth, childAt.getMeasuredWidth());
            }
            // If the selected child is gone, it is not counted, and every visible item is treated
            // as inactive.
            if (childAt.getVisibility() == 8) {
                selectedVisible = 0;
            }
            int inactiveCount = visibleCount - selectedVisible;
            // The active width is capped so each inactive item can still get minItemWidth. For
            // example, width 1000, 4 visible, minItemWidth 80, preferred 300, activeMax 400 and
            // maxItemWidth 400 give active 300, remaining 700, inactive 233 and extra 1. The first
            // visible child gets +1.
            int activeItemWidth = Math.min(width - (this.minItemWidth * inactiveCount), Math.min(activeWidth, activeMax));
            int remaining = width - activeItemWidth;
            int inactiveItemWidth = Math.min(remaining / (inactiveCount == 0 ? 1 : inactiveCount), this.maxItemWidth);
            int extra = remaining - (inactiveCount * inactiveItemWidth);
            for (int index = 0; index < childCount; index++) {
                int childWidth = 0;
                if (getChildAt(index).getVisibility() != 8) {
                    if (index == getSelectedItemPosition()) {
                        childWidth = activeItemWidth;
                    } else {
                        childWidth = inactiveItemWidth;
                    }
                    if (extra > 0) {
                        extra--;
                        childWidth++;
                    }
                }
                arrayList.add(Integer.valueOf(childWidth));
            }
        }
        int totalWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != 8) {
                child.measure(View.MeasureSpec.makeMeasureSpec(((Integer) arrayList.get(index)).intValue(), 1073741824), heightSpec);
                // The layout params width is overwritten with the measured width, so later layout
                // requests see the computed size.
                child.getLayoutParams().width = child.getMeasuredWidth();
                totalWidth += child.getMeasuredWidth();
            }
        }
        // The reported width is the sum of the visible children, which can be less than the
        // available width. The height is the spec size unchanged.
        setMeasuredDimension(totalWidth, height);
    }

    /**
     * Only stores the flag. It affects the next onMeasure pass.
     */
    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        this.itemHorizontalTranslationEnabled = enabled;
    }
}
