/*
 * Saves a BottomSheetBehavior's state, peek height and three flags so they survive being written
 * to a Parcel. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends androidx.customview.view.AbsSavedState
{
   /**
    * Parcel reconstruction goes through StateParcelableCreator mode 1.
    */
   public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new StateParcelableCreator((byte) 1);
   public final int state;
   public final int peekHeight;
   public final boolean fitToContents;
   public final boolean hideable;
   public final boolean skipCollapsed;

   @Override
   public final void writeToParcel(Parcel parcel, int n) {
      super.writeToParcel(parcel, n);
      parcel.writeInt(this.state);
      parcel.writeInt(this.peekHeight);
      // Booleans are written as int 1 or 0.
      parcel.writeInt(this.fitToContents ? 1 : 0);
      parcel.writeInt(this.hideable ? 1 : 0);
      parcel.writeInt(this.skipCollapsed ? 1 : 0);
   }

   public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
      super(parcel, classLoader);
      this.state = parcel.readInt();
      this.peekHeight = parcel.readInt();
      // Only the value 1 reads back as true, so any other int becomes false.
      this.fitToContents = parcel.readInt() == 1;
      this.hideable = parcel.readInt() == 1;
      this.skipCollapsed = parcel.readInt() == 1;
   }

   public BottomSheetSavedState(BottomSheetBehavior bottomSheetBehavior_) {
      // There is no parent view state to wrap, so the snapshot starts from the empty state.
      super(AbsSavedState.EMPTY_STATE);
      this.state = bottomSheetBehavior_.getState();
      this.peekHeight = bottomSheetBehavior_.getPeekHeight();
      this.fitToContents = bottomSheetBehavior_.isFitToContents();
      this.hideable = bottomSheetBehavior_.isHideable();
      this.skipCollapsed = bottomSheetBehavior_.getSkipCollapsed();
   }
}
