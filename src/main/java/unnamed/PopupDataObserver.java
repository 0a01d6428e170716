/*
 * Keeps a ListPopupWindow in step with its adapter's data: a change shows the popup again, and
 * invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;
import androidx.appcompat.widget.ListPopupWindow;

public final class PopupDataObserver extends DataSetObserver {
    public final ListPopupWindow presenter;

    public PopupDataObserver(ListPopupWindow popupPresenter) {
        this.presenter = popupPresenter;
    }

    /**
     * Only a popup that is already showing is shown again, so a data change never opens a hidden
     * one.
     */
    @Override
    public final void onChanged() {
        ListPopupWindow popupPresenter = this.presenter;
        if (popupPresenter.isShowing()) {
            popupPresenter.show();
        }
    }

    @Override
    public final void onInvalidated() {
        this.presenter.dismiss();
    }
}
