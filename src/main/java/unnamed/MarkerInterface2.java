package unnamed;

/**
 * Declares no members of its own; only its ListenableFuture supertype applies.
 */
public interface MarkerInterface2 extends com.google.common.util.concurrent.ListenableFuture {
}
