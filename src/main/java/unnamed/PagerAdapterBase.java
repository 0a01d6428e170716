package unnamed;

/**
 * Base of the pager adapters (BridgeWrapper); it declares no members.
 */
public abstract class PagerAdapterBase {
}
