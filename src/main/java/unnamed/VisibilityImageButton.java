/*
 * ImageButton that records the last visibility set through the public setVisibility.
 * setVisibilityInternal with isUserSet false changes what is shown without touching that record.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class VisibilityImageButton extends ImageButton {
    /**
     * Starts at 0, which is View.VISIBLE, until a user-set visibility arrives.
     */
    public int userVisibility;

    public VisibilityImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setVisibilityInternal(int visibility, boolean isUserSet) {
        super.setVisibility(visibility);
        if (isUserSet) {
            userVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }
}
