package unnamed;

/**
 * Adds no members; subclasses implement u50 themselves.
 */
public abstract class AbstractTaskCallback implements u50 {
}
