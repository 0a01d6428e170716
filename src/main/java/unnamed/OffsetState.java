/*
 * Computes a value from its owner panel: mode 0 adds firstOffset to baseValue, mode 1 adds
 * secondOffset, and any other mode returns baseValue alone.
 */
package unnamed;

public final class OffsetState extends BaseOffset {
    public final byte mode;
    public final OffsetOwner owner;

    public OffsetState(OffsetOwner offsetOwner, byte mode) {
        super(offsetOwner);
        this.mode = mode;
        this.owner = offsetOwner;
    }

    @Override
    public final float computeValue() {
        AnimatedPanel panel = this.owner;
        switch (this.mode) {
            case 0:
                return panel.baseValue + panel.firstOffset;
            case 1:
                return panel.baseValue + panel.secondOffset;
            default:
                return panel.baseValue;
        }
    }
}
