/*
 * Abstract adapter base whose two constructors both call the superclass with 0.
 */
package unnamed;

public abstract class CollectionAdapterBase extends com.google.common.collect.y {
    public CollectionAdapterBase(int i) {
        super(0);
    }

    public CollectionAdapterBase() {
        super(0);
    }
}
