package unnamed;

/**
 * Declares no members of its own; only its PlayerState supertype applies.
 */
public interface MarkerInterface2 extends PlayerState {
}
