package unnamed;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

/**
 * Views of fragment_home.
 */
public final class FragmentHomeBinding {
    public final NestedScrollView rootView;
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

    public FragmentHomeBinding(NestedScrollView rootView, LinearLayout btnAutoSync, LinearLayout btnRemoteDownload,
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
    }
}
