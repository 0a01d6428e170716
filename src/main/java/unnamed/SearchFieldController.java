package unnamed;

import android.widget.EditText;

/**
 * Owns the clear-text button of one search field. onCleared runs after the field was emptied, so
 * the controller can update its button.
 */
public abstract class SearchFieldController {
    public EditText searchField;

    public abstract void onCleared();
}
