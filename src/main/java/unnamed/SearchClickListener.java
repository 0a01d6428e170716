package unnamed;

import android.view.View;

import com.zalsafen.nas.views.SearchActivity;

import java.util.List;

/**
 * Clicks of the search screen: 0 back, 1 local tab, 2 remote tab, 3 clear the search box, 4 clear
 * the search history.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final byte kind;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.switchTab(0);
                return;
            case 2:
                activity.switchTab(1);
                return;
            case 3:
                activity.binding.etSearch.setText("");
                return;
            default:
                // The table is emptied off the UI thread; the emptied history is then shown.
                new Thread(new HistoryClearTask(activity)).start();
        }
    }

    static final class HistoryClearTask implements Runnable {
        final SearchActivity activity;

        HistoryClearTask(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                activity.historyStore.clearSearchHistory();
            } catch (Exception ignored) {
            }
            List history = activity.loadHistory();
            activity.runOnUiThread(new SearchResultsPoster(activity, history, (byte) 1));
        }
    }
}
