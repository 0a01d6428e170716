/*
 * Keeps an ImageView's drawable and tint in step. loadFromAttributes reads the styled attributes:
 * index 1 is a drawable resource, 2 a tint list and 3 a tint mode. setImageResourceInternal swaps
 * the drawable and then calls applyImageTint. applyImageTint tints using the view's current
 * drawable state. Every drawable these methods handle is first passed to
 * DrawableHelper.fixDrawable. No tint is applied while imageTintList is null, and none of the
 * shown methods set it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class ImageViewHelper {
   public TintInfo imageTintList;
   public int imageResourceId;
   public final ImageView view;

   public ImageViewHelper(ImageView view) {
      this.imageResourceId = 0;
      this.view = view;
   }

   public final void applyImageTint() {
      ImageView view = this.view;
      Drawable drawable = view.getDrawable();
      if (drawable != null) {
         DrawableHelper.fixDrawable(drawable);
      }

      // The tint is resolved against the view's current drawable state, so state-dependent colours
      // follow states such as pressed. Nothing happens if either the drawable or the tint is
      // missing.
      if (drawable != null && this.imageTintList != null) {
         int[] drawableState = view.getDrawableState();
         PorterDuff.Mode defaultMode = TintDefaults.defaultMode;
         DrawableTinter.tint(drawable, this.imageTintList, drawableState);
      }

   }

   public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      ImageView view = this.view;
      Context context = view.getContext();
      int[] styleable = WidgetStyleables.imageView;
      TypedAttributes attributes = TypedAttributes.obtain(context, attrs, styleable, defStyleAttr);
      TypedArray array = attributes.typedArray;
      // The attribute data is saved on the view before any value is read from the array.
      ViewCompatCache.saveAttributeData(view, view.getContext(), styleable, attrs, attributes.typedArray, defStyleAttr);

      try {
         Drawable drawable = view.getDrawable();
         // The attribute drawable is used only when the view has no drawable yet, so a drawable
         // already set takes precedence. A resource id of -1 means the attribute is absent.
         if (drawable == null) {
            int resourceId = array.getResourceId(1, -1);
            if (resourceId != -1) {
               drawable = LayoutSuppressor.getDrawable(view.getContext(), resourceId);
               if (drawable != null) {
                  view.setImageDrawable(drawable);
               }
            }
         }

         if (drawable != null) {
            DrawableHelper.fixDrawable(drawable);
         }

         // Tint list and mode are applied only when present, leaving the view's existing tint
         // untouched otherwise.
         if (array.hasValue(2)) {
            ImageTinting.setTintList(view, attributes.getColorStateList(2));
         }

         if (array.hasValue(3)) {
            // The raw mode int is parsed with -1 as the missing value and null as the fallback
            // mode.
            ImageTinting.setTintMode(view, DrawableHelper.parseTintMode(array.getInt(3, -1), null));
         }
      } finally {
         // Recycling in finally returns the attributes even when reading or setting a drawable
         // throws.
         attributes.recycle();
      }

   }

   public final void setImageResourceInternal(int resId) {
      ImageView view = this.view;
      // resId 0 clears the image. A nonzero id whose drawable fails to load also ends in
      // setImageDrawable(null).
      if (resId != 0) {
         Drawable drawable = LayoutSuppressor.getDrawable(view.getContext(), resId);
         if (drawable != null) {
            DrawableHelper.fixDrawable(drawable);
         }

         view.setImageDrawable(drawable);
      } else {
         view.setImageDrawable(null);
      }

      // The stored tint is reapplied to whichever drawable was just set, or skipped when it is
      // null.
      this.applyImageTint();
   }
}
