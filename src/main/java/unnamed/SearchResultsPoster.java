/*
 * Runnable that loads a result list into the search activity's history adapter when it runs.
 */
package unnamed;

import com.zalsafen.nas.views.SearchActivity;

import java.util.List;

public final class SearchResultsPoster implements Runnable
{
    public final SearchActivity activity;
    public final List results;
    public final byte mode;

    @Override
    public final void run()
    {
        // The three branches match: mode 0, 1 or any other value makes the same setData call, so
        // the mode does not change the outcome.
        switch (this.mode) {
            default: {
                SearchActivity activity = this.activity;
                int i = SearchActivity.DEFAULT_TAB;
                activity.historyAdapter.setData(this.results);
                return;
            }
            case 1: {
                SearchActivity activity = this.activity;
                int i = SearchActivity.DEFAULT_TAB;
                activity.historyAdapter.setData(this.results);
                return;
            }
            case 0: {
                SearchActivity activity = this.activity;
                int i = SearchActivity.DEFAULT_TAB;
                activity.historyAdapter.setData(this.results);
                return;
            }
        }
    }

    /**
     * Keeps the list reference it is given until run() passes it to the adapter.
     */
    public SearchResultsPoster(SearchActivity activity, List results, byte mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.results = results;
    }
}
