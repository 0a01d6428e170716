/*
 * Holds a selection: bounds start at -1 to -1, selectedIndex at -1, and all flags false.
 */
package unnamed;

public final class ViewState {
   public final RangeBounds bounds;
   public int selectedIndex;
   public boolean hasStart;
   public boolean hasEnd;
   public boolean inclusive;

   public ViewState() {
      RangeBounds range = new RangeBounds();
      range.start = -1;
      range.end = -1;
      this.bounds = range;
      this.selectedIndex = -1;
   }
}
