/*
 * Abstract ViewGroup base whose only constructor hands a null Context to the ViewGroup superclass.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class BaseViewGroup extends ViewGroup {
    protected BaseViewGroup() {
        super(null);
    }
}
