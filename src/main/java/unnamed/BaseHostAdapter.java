/*
 * Abstract Lifecycle implementation that declares no members of its own.
 */
package unnamed;

public abstract class BaseHostAdapter implements Lifecycle {}
