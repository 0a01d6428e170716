/*
 * Callback given a view, its window insets and relative padding; returns insets to pass on.
 */
package unnamed;

import android.view.View;

public interface InsetsListener {
   androidx.core.view.WindowInsetsCompat applyInsets(View view, androidx.core.view.WindowInsetsCompat insets, com.google.android.material.internal.ViewUtils.RelativePadding padding);
}
