package unnamed;

/**
 * Combines ValueConsumer and Releasable without adding any members.
 */
public abstract class AbstractDisposableObserver implements ValueConsumer, Releasable {}
