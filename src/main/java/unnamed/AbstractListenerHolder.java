/*
 * Abstract base that adds no members of its own to Lifecycle for subclasses.
 */
package unnamed;

public abstract class AbstractListenerHolder implements Lifecycle {
}
