package unnamed;

/**
 * Adds no members; subclasses implement TaskCallback themselves.
 */
public abstract class AbstractTaskCallback implements TaskCallback {
}
