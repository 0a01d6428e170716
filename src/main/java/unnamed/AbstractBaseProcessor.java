/*
 * Abstract base type that implements Lifecycle and adds no members of its own.
 */
package unnamed;

public abstract class AbstractBaseProcessor implements Lifecycle {
}
