/*
 * RecyclerView adapter that pages through months from the constraints' firstPage, with pageCount
 * items. Position p stands for firstPage plus p months. The constructor rejects constraints where
 * firstPage is after currentPage or currentPage is after lastPage. It also computes gridHeight,
 * which onCreateViewHolder uses to fix item height in full-screen mode. Stable ids come from
 * getItemId as the millis of each month's first day.
 */
package unnamed;

import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendarGridView;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.zalsafen.nas.R;

import java.util.Calendar;

public final class MonthAdapter extends RecyclerView.Adapter {
   public final int gridHeight;
   public final CalendarRange calendarConstraints;
   public final MultiPurposeDispatcher dateSelector;

   public MonthAdapter(ContextThemeWrapper wrapper, CalendarRange constraints, MultiPurposeDispatcher selector) {
      CalendarMonth firstPage = constraints.firstPage;
      CalendarMonth lastPage = constraints.lastPage;
      CalendarMonth currentPage = constraints.currentPage;
      // compareTo greater than 0 means later. With firstPage in month 5 and currentPage in month
      // 4, the first check fails and reportInvalid is called.
      if (firstPage.calendar.compareTo(currentPage.calendar) > 0) {
         LogUtils2.reportInvalid("firstPage cannot be after currentPage");
         throw null;
      } else if (currentPage.calendar.compareTo(lastPage.calendar) > 0) {
         LogUtils2.reportInvalid("currentPage cannot be after lastPage");
         throw null;
      } else {
         // gridHeight is day height times maxRows, plus one day height when full screen. Example:
         // a 48 px day height and 6 rows give 288 px, or 336 px full screen.
         int maxRows = MonthGridAdapter.maxRows;
         // One extra day row is reserved when the calendar is shown full screen.
         this.gridHeight = wrapper.getResources().getDimensionPixelSize(R.dimen.mtrl_calendar_day_height) * maxRows + (MaterialDatePicker.j(wrapper, android.R.attr.windowFullscreen) ? wrapper.getResources().getDimensionPixelSize(R.dimen.mtrl_calendar_day_height) : 0);
         this.calendarConstraints = constraints;
         this.dateSelector = selector;
         // Stable ids depend on getItemId returning a distinct value per position, which
         // month-start millis provide.
         this.setHasStableIds(true);
      }
   }

   @Override
   public final int getItemCount() {
      return this.calendarConstraints.pageCount;
   }

   @Override
   public final long getItemId(int position) {
      // Month arithmetic works on the result of CalendarUtils.copy rather than on
      // firstPage.calendar directly.
      Calendar calendar = CalendarUtils.copy(this.calendarConstraints.firstPage.calendar);
      // Field 2 is Calendar.MONTH and field 5 is DAY_OF_MONTH, so the id is the first day of the
      // target month. Example: November plus position 3 rolls into February of the next year.
      calendar.add(2, position);
      calendar.set(5, 1);
      calendar = CalendarUtils.copy(calendar);
      calendar.get(2);
      calendar.get(1);
      calendar.getMaximum(7);
      calendar.getActualMaximum(5);
      calendar.getTimeInMillis();
      return calendar.getTimeInMillis();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      CalendarMonthViewHolder holder = (CalendarMonthViewHolder)viewHolder;
      CalendarRange constraints = this.calendarConstraints;
      // Binding uses the same offset as getItemId, so a holder's title matches its stable id.
      Calendar calendar = CalendarUtils.copy(constraints.firstPage.calendar);
      calendar.add(2, position);
      CalendarMonth month = new CalendarMonth(calendar);
      holder.monthTitle.setText(month.getDisplayName());
      MaterialCalendarGridView grid = (MaterialCalendarGridView)holder.monthGrid.findViewById(R.id.month_grid);
      if (grid.a() != null && month.equals(grid.a().month)) {
         grid.invalidate();
         grid.a().getClass();
         throw null;
      }
      new MonthGridAdapter(month, constraints);
      throw null;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because the RecyclerView attaches the item itself.
      LinearLayout layout = (LinearLayout)ConcatHelper.inflate(parent, R.layout.mtrl_calendar_month_labeled, parent, false);
      if (MaterialDatePicker.j(parent.getContext(), android.R.attr.windowFullscreen)) {
         // Width -1 is MATCH_PARENT; the height is pinned to gridHeight, and the boolean passed to
         // the holder records the full-screen mode.
         layout.setLayoutParams(new ItemLayoutParams(-1, this.gridHeight));
         return new CalendarMonthViewHolder(layout, true);
      } else {
         return new CalendarMonthViewHolder(layout, false);
      }
   }
}
