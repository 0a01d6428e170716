package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalsafen.nas.views.SearchActivity;

/**
 * Posted to the search box after the screen is built: focuses it and opens the soft keyboard.
 */
public final class FocusRequestTask implements Runnable {
    public final byte kind;
    public final SearchActivity activity;

    public FocusRequestTask(SearchActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditText etSearch = activity.binding.etSearch;
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
