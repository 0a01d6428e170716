package unnamed;

/**
 * Owner type passed to the LifecycleCallbacks hooks; it declares no members.
 */
public interface Callback3 {
}
