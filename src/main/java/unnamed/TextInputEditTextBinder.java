/*
 * Moves a delegate's text watcher and focus handling from its previous edit text to the one the
 * given TextInputLayout currently holds.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputEditTextBinder {

    public final TextInputDelegate delegate;

    public TextInputEditTextBinder(TextInputDelegate delegate) {
        this.delegate = delegate;
    }

    public final void setEditText(TextInputLayout layout) {
        TextInputDelegate d = delegate;
        ChipTextWatcher watcher = d.textWatcher;

        // If the edit text is unchanged, including both being null, nothing happens, so the
        // watcher is not added a second time.
        if (d.editText == layout.getEditText()) {
            return;
        }
        TextView tv1 = d.editText;
        if (tv1 != null) {
            tv1.removeTextChangedListener(watcher);
            // The focus listener is cleared only if it belongs to the current delegate, so a
            // listener set elsewhere stays in place.
            if (d.editText.getOnFocusChangeListener() == d.currentDelegate().getFocusListener()) {
                d.editText.setOnFocusChangeListener(null);
            }
        }
        EditText tv2 = layout.getEditText();
        d.editText = tv2;
        TextView tv3 = d.editText;

        if (tv3 != null) {
            tv3.addTextChangedListener(watcher);
        }
        // These two calls run even when the new edit text is null.
        d.currentDelegate().attachEditText(d.editText);
        d.applyFocusListeners(d.currentDelegate());
    }
}
