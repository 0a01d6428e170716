/*
 * Represents insets already fully consumed on API 30 and later, reading per-type insets straight
 * from the platform WindowInsets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * WindowInsets of type CONSUMED
 */
@RequiresApi(30)
public final class ConsumedWindowInsets extends WindowInsetsImplApi30 {
    /**
     * Built once from WindowInsets.CONSUMED with no view, so all callers share one instance.
     */
    public static final WindowInsetsCompat2 CONSUMED_INSETS =
            WindowInsetsCompat2.toCompat(WindowInsets.CONSUMED, null);

    public ConsumedWindowInsets(WindowInsetsCompat2 windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public final void copyRootViewBounds(View view) {
    }

    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    public Insets2 getInsets(int insetType) {
        // The compat type mask is converted to the platform mask before lookup, and the platform
        // Insets are wrapped back into Insets2.
        return Insets2.from(platformInsets.getInsets(InsetTypes.toPlatformType(insetType)));
    }
}
