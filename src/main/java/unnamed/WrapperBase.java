package unnamed;

/**
 * Base of EmptyWrapper; it declares no members.
 */
public abstract class WrapperBase {
}
