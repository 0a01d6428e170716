/*
 * An empty abstract base that adds no members of its own to Lifecycle.
 */
package unnamed;

public abstract class BaseSelectionAdapter implements Lifecycle {

}
