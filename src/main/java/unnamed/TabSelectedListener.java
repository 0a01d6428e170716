package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumsActivity;
import com.zalsafen.nas.views.cfg.folder.CfgFolderActivity;

/**
 * Tab changes. Kind 0: the photo albums screen reloads its list for the chosen grouping (the tab
 * position is the albumType). Kind 1: the folder editor shows the panel of the chosen tab
 * (0 base, 1 sync, 2 include, 3 exclude).
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final Object target;
    public final byte kind;

    public TabSelectedListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (kind) {
            case 0: {
                AppPhotoAlbumsActivity activity = (AppPhotoAlbumsActivity) target;
                if (activity.albumType == position) {
                    return;
                }
                activity.albumType = position;
                // The rows of the previous grouping are dropped and paging starts again at page 1.
                activity.adapter.clear();
                activity.loader.reset();
                activity.loadPage(activity.loader.getPageIndex());
                return;
            }
            default: {
                CfgFolderActivity activity = (CfgFolderActivity) target;
                activity.binding.basePanel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                activity.binding.syncPanel.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                activity.binding.includePanel.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                activity.binding.excludePanel.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
