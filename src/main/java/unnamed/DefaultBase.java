package unnamed;

/**
 * Base of DefaultBaseImpl; it declares no members.
 */
public abstract class DefaultBase {
}
