/*
 * Builds a navigation back stack entry for a destination, with a fresh random UUID string as its
 * id and null saved state, so each call gets a new id.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavViewModelStoreProvider;

import java.util.UUID;

public final class NavEntryFactory {

    public static NavBackStackEntry createEntry(Context context, NavDestination destination, Bundle args, Lifecycle.State hostStateMax, NavViewModelStoreProvider store) {
        return NavBackStackEntry.Companion.create(context, destination, args, hostStateMax, store, UUID.randomUUID().toString(), null);
    }

}
