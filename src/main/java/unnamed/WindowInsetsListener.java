/*
 * Adapts platform inset dispatch to a compat listener. Each incoming WindowInsets is converted to
 * WindowInsetsCompat2, passed to insetsListener, and the result converted back. Below API 30 it
 * also dispatches inset animation to the view. On that path it remembers the last insets and
 * requests a new apply pass only when the insets changed.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final OnItemClickListener insetsListener;
    public final View view;
    /**
     * Last insets seen below API 30; starts null, so the first dispatch always counts as a change.
     */
    public WindowInsetsCompat2 lastInsets;

    public WindowInsetsListener(
            View view, OnItemClickListener onItemClickListener) {
        this.view = view;
        this.insetsListener = onItemClickListener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        WindowInsetsCompat2 compatInsets = WindowInsetsCompat2.toCompat(insets, v);
        int i = Build.VERSION.SDK_INT;
        OnItemClickListener onItemClickListener =
                this.insetsListener;
        if (i < 30) {
            ViewInsets.dispatchInsetAnimation(insets, this.view);
            WindowInsetsCompat2 previousInsets = this.lastInsets;
            // Repeated equal insets still reach the listener but skip the lastInsets update and
            // requestApplyInsets, which keeps identical dispatches from re-requesting forever.
            if (compatInsets.equals(previousInsets)) {
                return onItemClickListener.onApplyInsets(v, compatInsets).toPlatform();
            }
        }
        this.lastInsets = compatInsets;
        WindowInsetsCompat2 windowInsetsCompat =
                onItemClickListener.onApplyInsets(v, compatInsets);
        // From API 30 the result returns directly, with no extra apply request.
        if (i >= 30) {
            return windowInsetsCompat.toPlatform();
        }
        WeakHashMap weakHashMap = ViewCompatCache.cache;

        // Below API 30, insets that differ from the last ones trigger another apply pass on v.
        ViewCompatHelper.requestApplyInsets(v);
        return windowInsetsCompat.toPlatform();
    }
}
