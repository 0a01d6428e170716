/*
 * Insets implementation over API 30 platform WindowInsets. It converts the system-gesture,
 * mandatory-gesture and tappable-element insets to Insets2 on first request and caches each in a
 * field. inset wraps the platform's inset result in a new WindowInsetsCompat2, passing null as the
 * second argument. setStableInsets ignores its argument.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImplApi30 extends WindowInsetsImpl {

    public Insets2 systemGestureInsets = null;

    public Insets2 mandatorySystemGestureInsets = null;

    public Insets2 tappableElementInsets = null;

    public WindowInsetsImplApi30(WindowInsetsCompat2 windowInsetsCompat2, WindowInsets windowInsets) {
        super(windowInsetsCompat2, windowInsets);
    }

    @Override
    public Insets2 getMandatorySystemGestureInsets() {
        // A null field means not yet computed. The conversion runs again only if it returned null.
        if (this.mandatorySystemGestureInsets == null) {
            this.mandatorySystemGestureInsets = Insets2.toCompatInsets(this.platformInsets.getMandatorySystemGestureInsets());
        }
        return this.mandatorySystemGestureInsets;
    }

    @Override
    public Insets2 getSystemGestureInsets() {
        if (this.systemGestureInsets == null) {
            this.systemGestureInsets = Insets2.toCompatInsets(this.platformInsets.getSystemGestureInsets());
        }
        return this.systemGestureInsets;
    }

    @Override
    public Insets2 getTappableElementInsets() {
        if (this.tappableElementInsets == null) {
            this.tappableElementInsets = Insets2.toCompatInsets(this.platformInsets.getTappableElementInsets());
        }
        return this.tappableElementInsets;
    }

    @Override
    public WindowInsetsCompat2 inset(int i, int i2, int i3, int i4) {
        return WindowInsetsCompat2.toWindowInsetsCompat(this.platformInsets.inset(i, i2, i3, i4), null);
    }

    @Override
    public void setStableInsets(Insets2 insets) {
    }
}
