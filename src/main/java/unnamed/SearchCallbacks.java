/*
 * Static pass-throughs to a Window.Callback's search-request and action-mode-start methods. Each
 * passes its arguments unchanged and returns the callback's result.
 */
package unnamed;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

public abstract class SearchCallbacks {
    public static boolean callSearchRequested(Window.Callback callback, SearchEvent event) {
        return callback.onSearchRequested(event);
    }

    public static ActionMode callWindowStartingActionMode(Window.Callback callback, ActionMode.Callback cb,
            int mode) {
        return callback.onWindowStartingActionMode(cb, mode);
    }
}
