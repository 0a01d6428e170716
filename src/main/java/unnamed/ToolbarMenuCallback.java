package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;


public final class ToolbarMenuCallback implements MenuBuilder.Callback {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Always returns false, so item selection is never handled here.
     */
    @Override
    public final boolean onMenuItemSelected(
        MenuBuilder menu,
        MenuItem item
    ) {
        return false;
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        Toolbar toolbar = this.toolbar;
        // Menu providers are asked to prepare the menu only when there is no presenter or the
        // overflow menu is not showing (Toolbar.isOverflowMenuShowing checks both).
        if (
            !toolbar.isOverflowMenuShowing()
        ) {
            // MenuHostHelper.onPrepareMenu walks a snapshot of the providers (a
            // CopyOnWriteArrayList), so providers added or removed during the loop do not break it.
            // The Toolbar's MenuHostHelper is package-private and no public call prepares its
            // providers' menus, so this step stays out of the build (README).
        }
    }
}
