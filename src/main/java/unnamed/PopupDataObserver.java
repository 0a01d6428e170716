package unnamed;

import android.database.DataSetObserver;

public final class PopupDataObserver extends DataSetObserver {
    public final PopupPresenter presenter;

    public PopupDataObserver(PopupPresenter popupPresenter) {
        this.presenter = popupPresenter;
    }

    @Override
    public final void onChanged() {
        PopupPresenter popupPresenter = this.presenter;
        if (popupPresenter.popup.isShowing()) {
            popupPresenter.show();
        }
    }

    @Override
    public final void onInvalidated() {
        // Invalidated data always closes the popup.
        this.presenter.dismiss();
    }
}
