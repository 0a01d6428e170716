/*
 * Abstract access to item views by index, with a check of whether they can be read yet.
 */
package unnamed;

import android.view.View;

public abstract class ItemViewAccessor
{
    public abstract boolean isReady();
    public abstract View getItemView(int index);
}
