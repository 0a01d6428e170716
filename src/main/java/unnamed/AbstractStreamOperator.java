/*
 * An abstract subtype of BaseTask2 that declares no members of its own.
 */
package unnamed;

public abstract class AbstractStreamOperator extends BaseTask2 {}
