package unnamed;

import android.view.View;

/**
 * Kind 0: a tap on a contact info row hands the row's value to its AttributeData.
 */
public final class ValueClickListener implements View.OnClickListener {
    public final AttributeData action;
    public final String value;
    public final byte kind;

    public ValueClickListener(AttributeData action, String value, byte kind) {
        this.action = action;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        action.open(value);
    }
}
