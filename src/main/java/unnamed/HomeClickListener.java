package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.home.HomeFragment;

/**
 * Clicks on the home tab, picked by kind: 0 search card, 1 scan (hidden), 2/3 the recent tabs,
 * 4 remote downloads and 6 shared space (the remote resources tab, which lists /Downloads and
 * /Public), 5 auto sync (the synced folders tab).
 */
public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final byte kind;

    public HomeClickListener(HomeFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * Selects a tab of the main screen's bottom navigation.
     */
    private void selectTab(int itemId) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        if (navView != null) {
            navView.setSelectedItemId(itemId);
        }
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                if (fragment.getActivity() != null) {
                    ScmActivity.openActivity(fragment.getActivity(), SearchActivity.class);
                }
                return;
            case 1:
                fragment.showSnackbar(fragment.getString(R.string.tips_scan_unavailable));
                return;
            case 2:
                fragment.selectRecentTab(0);
                return;
            case 3:
                fragment.selectRecentTab(1);
                return;
            case 5:
                selectTab(R.id.navigation_cfg_folder);
                return;
            default:
                selectTab(R.id.navigation_res_remote);
                return;
        }
    }
}
