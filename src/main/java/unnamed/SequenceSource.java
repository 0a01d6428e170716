package unnamed;

/**
 * Marker interface with no members of its own.
 */
public interface SequenceSource extends CallableElement, FunctionMarker {
}
