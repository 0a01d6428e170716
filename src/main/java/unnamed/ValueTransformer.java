/*
 * Maps one TransformableValue to another through a single method.
 */
package unnamed;

public interface ValueTransformer {
    TransformableValue transform(TransformableValue value);
}
