package unnamed;

/**
 * Base of AtomicStateHolder; it declares no members.
 */
public abstract class StateNode {
}
