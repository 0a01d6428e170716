package unnamed;

/**
 * Marker that ActionViewContainer implements; it declares no members.
 */
public interface CollapsibleViewCompat {
}
