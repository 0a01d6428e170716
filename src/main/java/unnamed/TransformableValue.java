package unnamed;

/**
 * A value that a ValueTransformer takes and returns; it declares no members.
 */
public interface TransformableValue {
}
