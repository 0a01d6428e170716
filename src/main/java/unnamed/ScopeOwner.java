package unnamed;

/**
 * The owner that a DelegatingHolder keeps as its delegate; it declares no members.
 */
public interface ScopeOwner {
}
