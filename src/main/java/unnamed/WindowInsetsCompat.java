package unnamed;

import android.os.Build;
import android.view.View;

import java.util.Objects;

/**
 * The base implementation: no insets, not round, not consumed, and no display cutout. Subclasses
 * override these.
 */
public class WindowInsetsCompat {
   public static final WindowInsetsCompat2 CONSUMED;
   public final WindowInsetsCompat2 insets;

   static {
      int sdkInt = Build.VERSION.SDK_INT;
      // The builder is chosen by SDK level (30, 29 or older). The result is then chained through
      // three getters, and whatever the last one returns is kept.
      CONSUMED = (sdkInt >= 30 ? new InsetsBuilderApi30() : sdkInt >= 29 ? new InsetsBuilderApi29() : new InsetsBuilderBase()).build().impl.getWindowInsets().impl.getStableInsets().impl.getDisplayCutoutInsets();
   }

   public WindowInsetsCompat(WindowInsetsCompat2 insets) {
      this.insets = insets;
   }

   /**
    * In this base class, this and the next two getters return the wrapped insets unchanged.
    */
   public WindowInsetsCompat2 getWindowInsets() {
      return this.insets;
   }

   public WindowInsetsCompat2 getStableInsets() {
      return this.insets;
   }

   public WindowInsetsCompat2 getDisplayCutoutInsets() {
      return this.insets;
   }

   public void performInsetsDispatch(View view) {
   }

   public DisplayCutoutInfo getDisplayCutout() {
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
         // Compares the same five properties that hashCode hashes, so equal objects hash equally.
         // Objects.equals handles the null cutout that the base class returns.
         if (!(this.isRound() == that.isRound() && this.isConsumed() == that.isConsumed() && Objects.equals(this.getSystemWindowInsets(), that.getSystemWindowInsets()) && Objects.equals(this.getTappableElementInsets(), that.getTappableElementInsets()) && Objects.equals(this.getDisplayCutout(), that.getDisplayCutout()))) {
            same = false;
         }

         return same;
      }
   }

   public Insets2 getInsetsForType(int typeMask) {
      return Insets2.NONE;
   }

   /**
    * Gesture, mandatory and waterfall insets all fall back to the system window insets.
    */
   public Insets2 getSystemGestureInsets() {
      return this.getSystemWindowInsets();
   }

   public Insets2 getTappableElementInsets() {
      return Insets2.NONE;
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.isRound(), this.isConsumed(), this.getSystemWindowInsets(), this.getTappableElementInsets(), this.getDisplayCutout());
   }

   public Insets2 getMandatoryInsets() {
      return this.getSystemWindowInsets();
   }

   public Insets2 getSystemWindowInsets() {
      return Insets2.NONE;
   }

   public Insets2 getWaterfallInsets() {
      return this.getSystemWindowInsets();
   }

   public WindowInsetsCompat2 inset(int left, int top, int right, int bottom) {
      // The base class ignores the amounts and always returns CONSUMED.
      return CONSUMED;
   }

   public boolean isConsumed() {
      return false;
   }

   public boolean isRound() {
      return false;
   }

   public void setInsetsArray(Insets2[] insetsArray) {
   }

   public void setWindowInsets(WindowInsetsCompat2 windowInsets) {
   }

   public void setSystemWindowInsets(Insets2 systemWindowInsets) {
   }
}
