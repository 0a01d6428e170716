package unnamed;

/**
 * A pending update kept for one adapter position.
 */
public final class PendingUpdate {
    public int position;
}
