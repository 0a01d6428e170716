package unnamed;

import android.view.View;

/**
 * Receives the view, its insets and a mutable padding record, and returns the insets to pass on.
 */
public interface InsetsListener {
   WindowInsetsCompat2 applyInsets(View view, WindowInsetsCompat2 insets, RelativePadding padding);
}
