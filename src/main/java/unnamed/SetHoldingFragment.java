/*
 * An abstract Fragment base that gives each instance its own insertion-ordered set of items.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class SetHoldingFragment extends Fragment {

    public final LinkedHashSet items = new LinkedHashSet<>();
}
