/*
 * Text watcher whose behaviour depends on a type byte. Type 0 formats the edited text as two
 * digits into the combo view's field a. Other types forward change notifications to the listener
 * of a TextInputDelegate target.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.material.timepicker.ChipTextInputComboView;

public final class ChipTextWatcher extends SimpleTextWatcher {
    public final byte type; public final ViewGroup target;

    public ChipTextWatcher(ViewGroup target, byte type) {
        this.type = type; this.target = target;
    }
    @Override
    public void afterTextChanged(Editable s) {
        switch (type) {
            case 0 -> {
                ChipTextInputComboView comboView =(ChipTextInputComboView)target;
                // Empty input, or input that formats to an empty string, falls back to the
                // formatted "00".
                if (TextUtils.isEmpty(s)) {
                    comboView.a.setText(TimeTextFormatter.format(comboView.getResources(), "00", "%02d"));
                } else {
                    String formatted = TimeTextFormatter.format(comboView.getResources(), s, "%02d");
                    comboView.a.setText(
                            TextUtils.isEmpty(formatted)
                                    ? TimeTextFormatter.format(comboView.getResources(), "00", "%02d")
                                    : formatted);
                }
            }

            default -> ((TextInputDelegate)target).getTextChangeListener().afterChange();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only type 1 reports beforeChange, but afterTextChanged sends afterChange for every
        // non-zero type, so types above 1 get the after call only.
        switch (type) {
            case 0 -> {}
            case 1 -> ((TextInputDelegate)target).getTextChangeListener().beforeChange();

            default -> {}
        }
    }

}
