package unnamed;

/**
 * A start and end position held by ViewState; -1 marks an unset bound.
 */
public final class RangeBounds {
    public int start;
    public int end;
}
