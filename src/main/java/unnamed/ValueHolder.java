/*
 * Mutable holder for one StoredItem, null until a value is assigned.
 */
package unnamed;

public final class ValueHolder {
    public StoredItem value;
}
