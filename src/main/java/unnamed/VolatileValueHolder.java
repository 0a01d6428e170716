/*
 * Keeps a value in a volatile field, so each getValue sees the latest write from any thread.
 */
package unnamed;

public /* open */ class VolatileValueHolder extends ValueHolder {
    public volatile Object value = null;

    public VolatileValueHolder(Object requiredType, int kind) {
        super(requiredType, kind);
    }

    @Override
    public final Object getValue() {
        return value;
    }
}
