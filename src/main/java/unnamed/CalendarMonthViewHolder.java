/*
 * Finds the month title and grid views in a month layout for a RecyclerView row. It marks the
 * title as an accessibility heading and hides it when showMonthTitle is false.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialCalendarGridView;
import com.zalsafen.nas.R;

import java.util.WeakHashMap;

public final class CalendarMonthViewHolder extends androidx.recyclerview.widget.g {
    public final TextView monthTitle;
    public final MaterialCalendarGridView monthGrid;

    public CalendarMonthViewHolder(LinearLayout linearLayout, boolean showMonthTitle) {
        super(linearLayout);
        // Lookups are cast directly, so the layout must hold month_title as a TextView and
        // month_grid as a MaterialCalendarGridView, or construction throws.
        this.monthTitle = (TextView) linearLayout.findViewById(R.id.month_title);
        WeakHashMap weakHashMap = ViewCompatCache.cache;

        // The heading flag is stored as Boolean.TRUE under tag_accessibility_heading on the title.
        new ViewTagAccessor(R.id.tag_accessibility_heading, Boolean.class, 0, 28, (byte) 3).set(this.monthTitle, Boolean.TRUE);
        this.monthGrid = (MaterialCalendarGridView) linearLayout.findViewById(R.id.month_grid);
        if (!showMonthTitle) {
            // A gone title takes no layout space.
            this.monthTitle.setVisibility(View.GONE);
        }
    }
}
