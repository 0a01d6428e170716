/*
 * Empty abstract base that implements Lifecycle and adds no members of its own.
 */
package unnamed;

public abstract class BaseLifecycle implements Lifecycle {
}
