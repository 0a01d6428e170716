/*
 * Connects a TextView to an emoji input-filter helper kept in a ListenerHolder. loadFromAttributes
 * reads one boolean attribute, defaulting to enabled, and pushes it to the helper. The other
 * methods pass filters and flags straight through. Each call casts the holder's helper field to
 * EmojiInputFilterHelper.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public final class EmojiEditTextHelper {

    public final ListenerHolder editTextHelper;

    public final TextView textView;

    public EmojiEditTextHelper(TextView textView) {
        this.textView = textView;
        this.editTextHelper = new ListenerHolder(textView);
    }

    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        return ((EmojiInputFilterHelper) this.editTextHelper.helper).getFilters(inputFilterArr);
    }

    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        boolean z;
        TypedArray obtainStyledAttributes = this.textView.getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.TEXT_VIEW, i, 0);
        try {
            // Index 14 of StyleableAttrs.TEXT_VIEW is read. A missing attribute and the getBoolean
            // default both give true.
            if (obtainStyledAttributes.hasValue(14)) {
                z = obtainStyledAttributes.getBoolean(14, true);
            } else {
                z = true;
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        // Applied after recycle, so the typed array is released before the helper runs.
        setEmojiEnabled(z);
    }

    public final void setEmojiEnabled(boolean z) {
        ((EmojiInputFilterHelper) this.editTextHelper.helper).setEmojiEnabled(z);
    }

    public final void setEnabled(boolean z) {
        ((EmojiInputFilterHelper) this.editTextHelper.helper).setEnabled(z);
    }
}
