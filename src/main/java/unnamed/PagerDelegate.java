package unnamed;

/**
 * The object a BridgeWrapper holds as its bridge; it declares no members.
 */
public interface PagerDelegate {
}
