/*
 * Base class that wraps an androidx WindowInsetsCompat and supplies default answers. Getters
 * return the wrapped insets, Insets.NONE, false or null; setters do nothing, and inset() returns
 * CONSUMED. Gesture, mandatory and waterfall insets all go through getSystemWindowInsets, so
 * overriding that one method changes all three. equals and hashCode use the same five values, so
 * objects that are equal also hash equal.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.Objects;
import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;

public class WindowInsetsCompat {
   public static final androidx.core.view.WindowInsetsCompat CONSUMED;
   public final androidx.core.view.WindowInsetsCompat insets;

   static {
      int sdkInt = Build.VERSION.SDK_INT;
      // androidx.core builds its CONSUMED insets with the builder for this SDK level (30, 29 or
      // older) and consumes the cutout, stable and system window insets.
      CONSUMED = androidx.core.view.WindowInsetsCompat.CONSUMED;
   }

   public WindowInsetsCompat(androidx.core.view.WindowInsetsCompat insets) {
      this.insets = insets;
   }

   /**
    * The window, stable and cutout getters all return the wrapped object unchanged.
    */
   public androidx.core.view.WindowInsetsCompat getWindowInsets() {
      return this.insets;
   }

   public androidx.core.view.WindowInsetsCompat getStableInsets() {
      return this.insets;
   }

   public androidx.core.view.WindowInsetsCompat getDisplayCutoutInsets() {
      return this.insets;
   }

   public void performInsetsDispatch(View view) {
   }

   public DisplayCutoutCompat getDisplayCutout() {
      return null;
   }

   @Override
   public boolean equals(Object other) {
      boolean same = true;
      if (this == other) {
         return true;
      } else if (!(other instanceof WindowInsetsCompat)) {
         return false;
      } else {
         WindowInsetsCompat that = (WindowInsetsCompat)other;
         // Equality goes through the overridable getters, never through the wrapped field. Two
         // base instances wrapping different insets are still equal because both report false,
         // false, NONE, NONE and null.
         if (!(this.isRound() == that.isRound() && this.isConsumed() == that.isConsumed() && Objects.equals(this.getSystemWindowInsets(), that.getSystemWindowInsets()) && Objects.equals(this.getTappableElementInsets(), that.getTappableElementInsets()) && Objects.equals(this.getDisplayCutout(), that.getDisplayCutout()))) {
            same = false;
         }

         return same;
      }
   }

   /**
    * The type mask is ignored and no type reports any inset.
    */
   public Insets getInsetsForType(int typeMask) {
      return Insets.NONE;
   }

   public Insets getSystemGestureInsets() {
      return this.getSystemWindowInsets();
   }

   public Insets getTappableElementInsets() {
      return Insets.NONE;
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.isRound(), this.isConsumed(), this.getSystemWindowInsets(), this.getTappableElementInsets(), this.getDisplayCutout());
   }

   public Insets getMandatoryInsets() {
      return this.getSystemWindowInsets();
   }

   public Insets getSystemWindowInsets() {
      return Insets.NONE;
   }

   public Insets getWaterfallInsets() {
      return this.getSystemWindowInsets();
   }

   /**
    * The four amounts are ignored; the result is always the shared CONSUMED instance.
    */
   public androidx.core.view.WindowInsetsCompat inset(int left, int top, int right, int bottom) {
      return CONSUMED;
   }

   public boolean isConsumed() {
      return false;
   }

   public boolean isRound() {
      return false;
   }

   public void setInsetsArray(Insets[] insetsArray) {
   }

   public void setWindowInsets(androidx.core.view.WindowInsetsCompat windowInsets) {
   }

   public void setSystemWindowInsets(Insets systemWindowInsets) {
   }
}
