package unnamed;

/**
 * Supertype of the listeners that are told about a result (TimedErrorListener); it declares no members.
 */
public interface ResultListener {
}
