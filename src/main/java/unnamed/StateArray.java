package unnamed;

/**
 * A solver variable's strength values, one per strength level (nine levels).
 */
public final class StateArray {
    public final float[] values = new float[9];
}
