/*
 * Holds a FloatingActionButton reference with a mutable flag and counter, starting at false and 0.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FloatingActionButtonHelper {
    public final FloatingActionButton fab;
    public boolean flag = false;
    public int count = 0;


    public FloatingActionButtonHelper(@NonNull FloatingActionButton fab) {
        this.fab = fab;
    }


}
