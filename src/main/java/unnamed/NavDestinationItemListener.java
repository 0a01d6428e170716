/*
 * Handles a bottom-navigation item selection by navigating the NavController in the view's holder
 * to the destination whose id matches the menu item. It looks the destination up in the current
 * entry's graph and picks fragment-style or animator-style default transitions. It then decides
 * whether to pop up to the root graph and navigates. Success is reported only if the new current
 * entry matches the item. Reselecting an item does nothing.
 */
package unnamed;

import android.util.Log;
import android.view.MenuItem;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalsafen.nas.R;

public final class NavDestinationItemListener implements NavigationItemListener {
    public final BottomNavigationView navView;

    /**
     * The ConstraintLayout argument is not stored; only navView is kept.
     */
    public NavDestinationItemListener(ConstraintLayout constraintLayout, BottomNavigationView navView) {
        this.navView = navView;
    }

    @Override
    public final void onNavItemReselected(MenuBuilder menuBuilder) {
    }

    @Override
    public final boolean onNavItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        NavControllerHolder navControllerHolder = navView.e;
        if (navControllerHolder != null) {
            androidx.navigation.d navController = (androidx.navigation.d) ((MultiplexHandler) navControllerHolder).payload;
            // These getClass() calls work as null checks, throwing NullPointerException on a null
            // item, entry or graph.
            menuItem.getClass();
            androidx.navigation.g currentEntry = navController.g();
            currentEntry.getClass();
            NavGraphState graph = currentEntry.b;

            graph.getClass();
            // A null result is not a FragmentDestination, so it takes the animator branch.
            NavDestination foundDestination = graph.findNode(menuItem.getItemId(), true);
            boolean isFragmentDestination = foundDestination instanceof FragmentDestination;
            int enterAnim, exitAnim, popEnterAnim, popExitAnim;

            if (isFragmentDestination) {
                enterAnim = R.anim.nav_default_enter_anim;
                exitAnim = R.anim.nav_default_exit_anim;
                popEnterAnim = R.anim.nav_default_pop_enter_anim;
                popExitAnim = R.anim.nav_default_pop_exit_anim;
            } else {
                enterAnim = R.animator.nav_default_enter_anim;
                exitAnim = R.animator.nav_default_exit_anim;
                popEnterAnim = R.animator.nav_default_pop_enter_anim;
                popExitAnim = R.animator.nav_default_pop_exit_anim;
            }

            int popUpToId;
            boolean popUpToInclusive;
            // When none of the bits of 196608 are set in the item's order, the options pop
            // inclusively up to an id derived from the root graph. Otherwise popUpToId is -1 and
            // the pop is not inclusive.
            if ((menuItem.getOrder() & 196608) == 0) {
                NavGraphState rootGraph = navController.c;
                if (rootGraph == null) {
                    // With no graph set, this logs the error and reports the selection as not
                    // handled.
                    AppLog.error("You must call setGraph() before calling getGraph()");
                    return false;
                }
                popUpToInclusive = true;
                popUpToId = androidx.navigation.h.b(rootGraph).h;
            } else {
                popUpToId = -1;
                popUpToInclusive = false;
            }

            NavigationOptions options = new NavigationOptions(true, true, popUpToId, false, popUpToInclusive, enterAnim, exitAnim, popEnterAnim, popExitAnim);

            try {
                navController.j(menuItem.getItemId(), options);
                androidx.navigation.g destinationEntry = navController.g();
                // Success requires that navigation left a current entry matching the item id.
                return destinationEntry != null && NavigationUtils.matchDestination(destinationEntry, menuItem.getItemId());
            } catch (IllegalArgumentException e) {
                String destName = androidx.navigation.f.a(
                        navController.a_2,
                        menuItem.getItemId()
                );
                Log.i("NavigationUI", StringBuilderUtils.concat("Ignoring onNavDestinationSelected for MenuItem ", destName,
                        " as it cannot be found from the current destination ")
                        .append(navController.g()).toString(), e);
                return false;
            }
        }
        // With no holder attached there is no controller to navigate, so the selection is refused.
        return false;
    }

    public NavDestinationItemListener(BottomNavigationView navView) {
        this.navView = navView;
    }
}
