package unnamed;

/**
 * Base of AbstractTaskBase, AbstractStreamOperator and BaseDelegate; it declares no members.
 */
public abstract class BaseTask2 {
}
