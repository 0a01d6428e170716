package unnamed;

/**
 * Callback type that ExtendedCallback extends; it declares no members.
 */
public interface Callback2 {
}
