/*
 * PagerAdapterBase subclass that only stores the given PagerDelegate in a final field.
 */
package unnamed;

public final class BridgeWrapper extends PagerAdapterBase {
    public final PagerDelegate bridge;

    public BridgeWrapper(PagerDelegate delegate) {
        this.bridge = delegate;
    }
}
