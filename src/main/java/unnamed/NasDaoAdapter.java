/*
 * Subclass of BaseOffset whose only code hands its OffsetOwner to the parent constructor.
 */
package unnamed;

public final class NasDaoAdapter extends BaseOffset {
    public NasDaoAdapter(OffsetOwner param) {
        super(param);
    }
}
