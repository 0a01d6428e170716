/*
 * Abstract subclass of BaseTask2 that adds only a no-argument constructor.
 */
package unnamed;

public abstract class AbstractTaskBase extends BaseTask2 {
    public AbstractTaskBase() {
    }
}
