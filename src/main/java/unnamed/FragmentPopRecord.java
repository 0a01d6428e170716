/*
 * Pops the back-stack entry named by name or id, inclusive of that entry, through the manager's
 * popBackStackState, which fills the records and operations lists.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class FragmentPopRecord implements BackStackOpGenerator {
    public final String name;
    public final int id;
    public final FragmentManager fragmentManager;

    public FragmentPopRecord(FragmentManager fragmentManager, String name, int id) {
        this.fragmentManager = fragmentManager;
        this.name = name;
        this.id = id;
    }

    @Override
    public boolean popBackStackState(ArrayList records, ArrayList operations) {
        Fragment parent = fragmentManager.y;
        // a plain pop goes to the child fragment manager first
        if ((parent == null || id >= 0 || name != null || !parent
                .getChildFragmentManager()
                .P(-1, 0))) {
            return fragmentManager
                    .popBackStackState(records, operations, name, id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return false;
    }
}
