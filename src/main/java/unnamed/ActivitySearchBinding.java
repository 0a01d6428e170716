package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding with two shapes: the search screen (activity_search, rooted in a LinearLayout) and
 * the home tab with its search card (fragment_home, rooted in a NestedScrollView). Each
 * constructor fills its own fields and leaves the other shape's fields null.
 */
public final class ActivitySearchBinding {
    public final View rootView;

    // activity_search
    public final ImageButton btnBack;
    public final ImageButton btnClear;
    public final ImageButton btnHistoryClear;
    public final EditText etSearch;
    public final View indicatorLocal;
    public final View indicatorRemote;
    public final LinearLayout layoutHistory;
    public final LinearLayout layoutResult;
    public final RecyclerView rvHistory;
    public final RecyclerView rvResult;
    public final TextView tabLocal;
    public final TextView tabRemote;
    public final TextView tvResultEmpty;

    // fragment_home
    public final LinearLayout btnAutoSync;
    public final LinearLayout btnRemoteDownload;
    public final ImageButton btnScan;
    public final LinearLayout btnSharedSpace;
    public final MaterialCardView cardSearch;
    public final GridLayout gridQuickEntries;
    public final View indicatorRecentSaved;
    public final View indicatorRecentViewed;
    public final LinearLayout layoutTickerDots;
    public final RecyclerView rvRecent;
    public final RecyclerView rvTicker;
    public final TextView tabRecentSaved;
    public final TextView tabRecentViewed;

    public ActivitySearchBinding(LinearLayout rootView, ImageButton btnBack, ImageButton btnClear,
                                 ImageButton btnHistoryClear, EditText etSearch, View indicatorLocal,
                                 View indicatorRemote, LinearLayout layoutHistory, LinearLayout layoutResult,
                                 RecyclerView rvHistory, RecyclerView rvResult, TextView tabLocal,
                                 TextView tabRemote, TextView tvResultEmpty) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnClear = btnClear;
        this.btnHistoryClear = btnHistoryClear;
        this.etSearch = etSearch;
        this.indicatorLocal = indicatorLocal;
        this.indicatorRemote = indicatorRemote;
        this.layoutHistory = layoutHistory;
        this.layoutResult = layoutResult;
        this.rvHistory = rvHistory;
        this.rvResult = rvResult;
        this.tabLocal = tabLocal;
        this.tabRemote = tabRemote;
        this.tvResultEmpty = tvResultEmpty;
        this.btnAutoSync = null;
        this.btnRemoteDownload = null;
        this.btnScan = null;
        this.btnSharedSpace = null;
        this.cardSearch = null;
        this.gridQuickEntries = null;
        this.indicatorRecentSaved = null;
        this.indicatorRecentViewed = null;
        this.layoutTickerDots = null;
        this.rvRecent = null;
        this.rvTicker = null;
        this.tabRecentSaved = null;
        this.tabRecentViewed = null;
    }

    public ActivitySearchBinding(NestedScrollView rootView, LinearLayout btnAutoSync, LinearLayout btnRemoteDownload,
                                 ImageButton btnScan, LinearLayout btnSharedSpace, MaterialCardView cardSearch,
                                 GridLayout gridQuickEntries, View indicatorRecentSaved, View indicatorRecentViewed,
                                 LinearLayout layoutTickerDots, RecyclerView rvRecent, RecyclerView rvTicker,
                                 TextView tabRecentSaved, TextView tabRecentViewed) {
        this.rootView = rootView;
        this.btnAutoSync = btnAutoSync;
        this.btnRemoteDownload = btnRemoteDownload;
        this.btnScan = btnScan;
        this.btnSharedSpace = btnSharedSpace;
        this.cardSearch = cardSearch;
        this.gridQuickEntries = gridQuickEntries;
        this.indicatorRecentSaved = indicatorRecentSaved;
        this.indicatorRecentViewed = indicatorRecentViewed;
        this.layoutTickerDots = layoutTickerDots;
        this.rvRecent = rvRecent;
        this.rvTicker = rvTicker;
        this.tabRecentSaved = tabRecentSaved;
        this.tabRecentViewed = tabRecentViewed;
        this.btnBack = null;
        this.btnClear = null;
        this.btnHistoryClear = null;
        this.etSearch = null;
        this.indicatorLocal = null;
        this.indicatorRemote = null;
        this.layoutHistory = null;
        this.layoutResult = null;
        this.rvHistory = null;
        this.rvResult = null;
        this.tabLocal = null;
        this.tabRemote = null;
        this.tvResultEmpty = null;
    }
}
