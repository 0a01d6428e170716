package unnamed;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Navigation argument type for a Serializable class. This constructor also rejects enums.
 */
public class SerializableType extends NavArgType {
    public final Class type;

    public SerializableType(Class type) {
        super(true);

        if (!Serializable.class.isAssignableFrom(type)) {
            ErrorHelper.classError(type, " does not implement Serializable.");
            // If classError returns, throw null still aborts construction with a
            // NullPointerException.
            throw null;
        }
        if (type.isEnum()) {
            ErrorHelper.classError(type, " is an Enum. You should use EnumType instead.");
            throw null;
        }

        this.type = type;
    }

    @Override
    public final Object getValue(Bundle bundle, String key) {
        // A null bundle or key throws. A missing key yields null.
        bundle.getClass();
        key.getClass();
        return (Serializable) bundle.get(key);
    }

    @Override
    public String getTypeName() {
        return type.getName();
    }

    @Override
    public final void putValue(Bundle bundle, String key, Object value) {
        // A null key or value throws, and a value not of the declared class fails type.cast before
        // anything is stored.
        value = (Serializable)value;
        key.getClass();
        value.getClass();
        type.cast(value);
        bundle.putSerializable(key, (Serializable)value);
    }

    /**
     * Equality and hash use only the class, so instances built by either constructor compare
     * equal.
     */
    @Override
    public final boolean equals(Object value) {
        if (this == value) return true;
        if (!(value instanceof SerializableType)) return false;
        return type.equals(((SerializableType) value).type);
    }

    /**
     * Not supported: serializables don't support default values.
     */
    @Override
    public Serializable defaultValue(String key) {
        key.getClass();
        throw new UnsupportedOperationException("Serializables don't support default values.");
    }

    @Override
    public final int hashCode() {
        return type.hashCode();
    }

    /**
     * This variant passes false to super and accepts enum classes.
     */
    public SerializableType(Class type, int flag) {
        super(false);

        if (!Serializable.class.isAssignableFrom(type)) {
            ErrorHelper.classError(type, " does not implement Serializable.");
            throw null;
        }

        this.type = type;
    }
}
