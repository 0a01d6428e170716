/*
 * NavType for arrays of a Serializable element class. Values are stored in and read from a Bundle
 * as serializable arrays. The type's name and its equality both come from the resolved array
 * class.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import androidx.navigation.NavType;

public final class SerializableArrayType extends NavType {
    public final Class arrayClass;

    public SerializableArrayType(Class elementType) {
        super(true);
        // Rejected at construction, so put and get only ever deal with Serializable element types.
        if (!Serializable.class.isAssignableFrom(elementType)) {
            throw new IllegalArgumentException(elementType + " does not implement Serializable.");
        }
        Class resolvedArrayClass;
        try {
            // Builds the JVM array descriptor from the element name: java.lang.String becomes
            // [Ljava.lang.String;, and getName returns the same string.
            resolvedArrayClass = Class.forName("[L" + elementType.getName() + ";");
        }
        catch(ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        this.arrayClass = resolvedArrayClass;
    }

    @Override
    public Object get(Bundle bundle, String key) {
        return (Serializable[]) bundle.get(key);
    }

    @Override
    public String getName() {
        return arrayClass.getName();
    }

    @Override
    public Object parseValue(String value) {
        throw new UnsupportedOperationException("Arrays don\'t support default values.");
    }

    @Override
    public void put(Bundle bundle, String key, Object value) {
        // The cast result is discarded; the call serves as a check that throws ClassCastException
        // when the value is not an array of the element type.
        arrayClass.cast(value);
        bundle.putSerializable(key, ((Serializable[])value));
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        // Equal only to another instance of exactly this class with the same array class, matching
        // hashCode at 294.
        return other != null && unnamed.SerializableArrayType.class.equals(other.getClass()) ? kotlin.jvm.internal.Intrinsics.areEqual(arrayClass, ((unnamed.SerializableArrayType)other).arrayClass) : false;
    }

    @Override
    public int hashCode() {
        return arrayClass.hashCode();
    }
}
