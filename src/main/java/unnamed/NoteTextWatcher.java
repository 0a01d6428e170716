package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.app.notes.AppNotesEditActivity;

/**
 * Text watcher of an input box. Kind 0 (note editor) shows the content length in the count view.
 * Kind 2 (search box) shows the clear button while there is text, and the history again once the
 * box is emptied.
 */
public final class NoteTextWatcher implements TextWatcher {
    public final byte kind;
    public final Object target;

    public NoteTextWatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (kind == 0) {
            AppNotesEditActivity activity = (AppNotesEditActivity) target;
            ((TextView) activity.binding.count).setText(String.valueOf(s.length()));
            return;
        }
        SearchActivity activity = (SearchActivity) target;
        boolean empty = s.length() == 0;
        activity.binding.btnClear.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            activity.binding.layoutHistory.setVisibility(View.VISIBLE);
            activity.binding.layoutResult.setVisibility(View.GONE);
        }
    }
}
