package unnamed;

/**
 * An item that a ValueHolder can hold; it declares no members.
 */
public interface StoredItem {
}
