/*
 * One class implements many callback interfaces. Only accept, apply and toString switch on the
 * byte tag. Insets padding, SQLite open helper creation, file-event logging and the constant menu
 * and predicate answers behave the same for every tag. Shared instances exist for tags 1 to 11,
 * and create returns a new instance tagged 15 after reading a calendar item style.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import com.zalsafen.nas.file.FileChangeListener;

import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared stateless handler; the behaviour of the switch-based members depends on {@link #type}.
 */
public final class TypeTaggedHandler implements ValueCallback, MenuCallback, com.google.common.base.f, InsetsListener, FileChangeListener, OpenHelperFactory, Consumer2, ResultMapper, Predicate2, MapperFunction {
   /**
    * Tags 1 to 11 and 15 match none of the switch cases (13, 25, 28). All of these instances
    * therefore request Long.MAX_VALUE in accept, return the input from apply and use the default
    * toString.
    */
   public static final TypeTaggedHandler VARIANT_ONE = new TypeTaggedHandler((byte)1);
   public static final TypeTaggedHandler VARIANT_TWO = new TypeTaggedHandler((byte)2);
   public static final TypeTaggedHandler VARIANT_THREE = new TypeTaggedHandler((byte)3);
   public static final TypeTaggedHandler VARIANT_FOUR = new TypeTaggedHandler((byte)4);
   public static final TypeTaggedHandler VARIANT_FIVE = new TypeTaggedHandler((byte)5);
   public static final TypeTaggedHandler VARIANT_SIX = new TypeTaggedHandler((byte)6);
   public static final TypeTaggedHandler VARIANT_SEVEN = new TypeTaggedHandler((byte)7);
   public static final TypeTaggedHandler VARIANT_EIGHT = new TypeTaggedHandler((byte)8);
   public static final TypeTaggedHandler VARIANT_NINE = new TypeTaggedHandler((byte)9);
   public static final TypeTaggedHandler VARIANT_TEN = new TypeTaggedHandler((byte)10);
   public static final TypeTaggedHandler VARIANT_ELEVEN = new TypeTaggedHandler((byte)11);
   public final byte type;

   public TypeTaggedHandler(byte type) {
      this.type = type;
   }

   private final void ignore(Object value) {
   }

   /**
    * A styleResId of 0 is rejected before anything is read. The offsets are read at indexes 0, 2,
    * 1, 3 and land in Rect order left, top, right, bottom. The array is recycled once the Rect
    * holds them, and each inset is then passed to checkNonNegative.
    */
   public static TypeTaggedHandler create(Context context, int styleResId) {
      ArgumentChecks.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
      TypedArray array = context.obtainStyledAttributes(styleResId, MaterialStyleables.calendarItem);
      int left = array.getDimensionPixelOffset(0, 0);
      int top = array.getDimensionPixelOffset(2, 0);
      int right = array.getDimensionPixelOffset(1, 0);
      int bottom = array.getDimensionPixelOffset(3, 0);
      Rect insets = new Rect(left, top, right, bottom);
      StyledResources.resolve(context, array, 4);
      StyledResources.resolve(context, array, 9);
      StyledResources.resolve(context, array, 7);
      array.getDimensionPixelSize(8, 0);
      ShapeAppearance.builder(context, array.getResourceId(5, 0), array.getResourceId(6, 0), new CornerSizeValue(0.0F)).build();
      array.recycle();
      TypeTaggedHandler handler = new TypeTaggedHandler((byte)15);
      ArgumentChecks.checkNonNegative(insets.left);
      ArgumentChecks.checkNonNegative(insets.top);
      ArgumentChecks.checkNonNegative(insets.right);
      ArgumentChecks.checkNonNegative(insets.bottom);
      return handler;
   }

   @Override
   public final void onVisibilityChanged(MenuBuilder menu, boolean allMenusAreClosing) {
   }

   @Override
   public final void accept(Object value) {
      // Tag 25 ignores the value. Every other tag casts it to Subscription and requests
      // Long.MAX_VALUE items.
      switch(this.type) {
      case 25:
         break;
      default:
         ((Subscription)value).request(Long.MAX_VALUE);
      }
   }

   @Override
   public final Object apply(Object value) {
      // Tag 13 unwraps an AtomicLong into its current value, boxed as Long; every other tag
      // returns the input as is.
      switch(this.type) {
      case 13:
         return ((AtomicLong)value).get();
      default:
         return value;
      }
   }

   @Override
   public final OpenHelper createOpenHelper(OpenHelperConfiguration configuration) {
      // Each call builds a new FrameworkSQLiteOpenHelper from the configuration's fields without
      // changing them.
      return new FrameworkSQLiteOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery);
   }

   @Override
   public final WindowInsetsCompat2 applyInsets(View view, WindowInsetsCompat2 insets, RelativePadding padding) {
      // Insets are added to the padding already stored in padding, and that object is mutated, so
      // repeated calls keep adding. Example: LTR, start 16 and left inset 24 give start 40; in RTL
      // the right inset is added to start instead. Top is left alone.
      padding.bottom += insets.getBottomInset();
      WeakHashMap cache = ViewCompatCache.viewCache;
      boolean isRtl = view.getLayoutDirection() == 1;
      int leftInset = insets.getLeftInset();
      int rightInset = insets.getRightInset();
      // Start/end follow the layout direction, so left and right insets swap in RTL.
      padding.start += isRtl ? rightInset : leftInset;
      padding.end += isRtl ? leftInset : rightInset;
      view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
      // The same insets are returned, not consumed, so views further down still receive them.
      return insets;
   }

   @Override
   public final boolean canHandle(MenuBuilder menu) {
      return false;
   }

   @Override
   public final void onFileAccessed(String path) {
   }

   /**
    * Events are logged under the tag "FileActivity", and a change is labelled onFileModified. The
    * move cookie is ignored and accesses are not logged.
    */
   @Override
   public final void onFileChanged(String path) {
      Log.d("FileActivity", "onFileModified:" + path);
   }

   @Override
   public final void onFileCreated(String path) {
      Log.d("FileActivity", "onFileCreated:" + path);
   }

   @Override
   public final void onFileDeleted(String path) {
      Log.d("FileActivity", "onFileDeleted:" + path);
   }

   @Override
   public final void onFileMovedFrom(int cookie, String path) {
      Log.d("FileActivity", "onFileMovedFrom:" + path);
   }

   @Override
   public final void onFileMovedTo(int cookie, String path) {
      Log.d("FileActivity", "onFileMovedTo:" + path);
   }

   @Override
   public final boolean test(Object value) {
      return false;
   }

   @Override
   public final String toString() {
      // Only tags 25 and 28 get a readable name; all others use Object.toString.
      switch(this.type) {
      case 25:
         return "EmptyConsumer";
      case 28:
         return "IdentityFunction";
      default:
         return super.toString();
      }
   }
}
