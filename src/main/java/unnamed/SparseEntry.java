package unnamed;

/**
 * One entry of a SparseEntryHolder, created on first access for its key.
 */
public final class SparseEntry {
}
