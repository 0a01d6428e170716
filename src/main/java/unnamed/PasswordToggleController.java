package unnamed;

import android.widget.EditText;

/**
 * Owns the show/hide-password button of one text field. refresh runs after the transformation
 * method changed, so the controller can update its button.
 */
public abstract class PasswordToggleController {
    public EditText editText;

    public abstract void refresh();
}
