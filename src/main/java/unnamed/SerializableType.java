/*
 * Navigation argument type that stores Serializable values in a Bundle under a key and is
 * identified and compared by its Java class. Both constructors reject classes that are not
 * Serializable; only the first also rejects enums.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import androidx.navigation.NavType;

public class SerializableType extends NavType {
    public final Class type;

    public SerializableType(Class type) {
        // Passes true to NavType's nullable-allowed flag; the two-argument constructor passes
        // false.
        super(true);

        if (!Serializable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type + " does not implement Serializable.");
        }
        if (type.isEnum()) {
            throw new IllegalArgumentException(type + " is an Enum. You should use EnumType instead.");
        }

        this.type = type;
    }

    @Override
    public final Object get(Bundle bundle, String key) {
        bundle.getClass();
        key.getClass();
        // The value is read untyped and only cast to Serializable, without being checked against
        // type.
        return (Serializable) bundle.get(key);
    }

    @Override
    public String getName() {
        return type.getName();
    }

    @Override
    public final void put(Bundle bundle, String key, Object value) {
        value = (Serializable)value;
        key.getClass();
        value.getClass();
        // type.cast throws ClassCastException if the value is not an instance of type, so nothing
        // is stored in that case.
        type.cast(value);
        bundle.putSerializable(key, (Serializable)value);
    }

    @Override
    public final boolean equals(Object value) {
        if (this == value) return true;
        if (!(value instanceof unnamed.SerializableType)) return false;
        // Equality and hashCode depend only on the wrapped class, not the nullable flag. Two
        // instances built for the same class therefore compare equal.
        return type.equals(((unnamed.SerializableType) value).type);
    }

    /**
     * Not supported: serializables don't support default values.
     */
    @Override
    public Serializable parseValue(String key) {
        key.getClass();
        throw new UnsupportedOperationException("Serializables don't support default values.");
    }

    @Override
    public final int hashCode() {
        return type.hashCode();
    }

    public SerializableType(Class type, int flag) {
        super(false);

        if (!Serializable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type + " does not implement Serializable.");
        }

        this.type = type;
    }
}
