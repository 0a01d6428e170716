/*
 * Reads whether a ViewGroup clips its children to its padding, through the platform getter.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class ViewGroupUtils {
    public static boolean isClipToPadding(@NonNull ViewGroup viewGroup) {
        return viewGroup.getClipToPadding();
    }
}
