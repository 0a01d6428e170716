package unnamed;

/**
 * Base of BaseTask; it declares no members.
 */
public abstract class TaskBase {
}
