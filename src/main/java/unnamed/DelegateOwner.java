package unnamed;

import android.view.View;

/**
 * Holds the view that ListenerHolder.invalidateDelegate() redraws.
 */
public final class DelegateOwner {
    public final View delegate;

    public DelegateOwner(View delegate) {
        this.delegate = delegate;
    }
}
