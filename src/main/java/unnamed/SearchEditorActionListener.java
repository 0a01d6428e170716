package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.app.gtd.AppGtdActivity;

/**
 * Enter/IME action of an input box. Kind 0 adds the typed task (to-do list); any other kind runs
 * the search for the typed keyword.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final byte kind;
    public final Object target;

    public SearchEditorActionListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (kind == 0) {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || enter) {
                ((AppGtdActivity) target).addTaskFromInput();
                return true;
            }
            return false;
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
            ((SearchActivity) target).search(v.getText().toString());
            return true;
        }
        return false;
    }
}
