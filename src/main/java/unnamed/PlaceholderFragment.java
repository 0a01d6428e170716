/*
 * Subclasses FragmentManager without adding or overriding any members.
 */
package unnamed;

public final class PlaceholderFragment extends androidx.fragment.app.FragmentManager {
}
