/*
 * Builds, once in the static initializer, two unmodifiable tables that pair each of the nine
 * primitive class objects, void included, with its wrapper class and back. For example,
 * primitiveToWrapper.get(int.class) gives Integer.class, and a class outside the table such as
 * String.class gives null.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PrimitiveWrapperMap {

    public static final Map primitiveToWrapper;
    public static final Map wrapperToPrimitive;

    static {
        // Capacity 16 at the default 0.75 load factor holds the nine entries without resizing, and
        // iteration keeps insertion order.
        Map prim2Wrap = new LinkedHashMap<>(16);
        Map wrap2Prim = new LinkedHashMap<>(16);

        // boolean
        prim2Wrap.put(Boolean.TYPE, Boolean.class);
        wrap2Prim.put(Boolean.class, Boolean.TYPE);

        // byte
        prim2Wrap.put(Byte.TYPE, Byte.class);
        wrap2Prim.put(Byte.class, Byte.TYPE);

        // char
        prim2Wrap.put(Character.TYPE, Character.class);
        wrap2Prim.put(Character.class, Character.TYPE);

        // double
        prim2Wrap.put(Double.TYPE, Double.class);
        wrap2Prim.put(Double.class, Double.TYPE);

        // float
        prim2Wrap.put(Float.TYPE, Float.class);
        wrap2Prim.put(Float.class, Float.TYPE);

        // int
        prim2Wrap.put(Integer.TYPE, Integer.class);
        wrap2Prim.put(Integer.class, Integer.TYPE);

        // long
        prim2Wrap.put(Long.TYPE, Long.class);
        wrap2Prim.put(Long.class, Long.TYPE);

        // short
        prim2Wrap.put(Short.TYPE, Short.class);
        wrap2Prim.put(Short.class, Short.TYPE);

        // void
        prim2Wrap.put(Void.TYPE, Void.class);
        wrap2Prim.put(Void.class, Void.TYPE);

        primitiveToWrapper = Collections.unmodifiableMap(prim2Wrap);
        wrapperToPrimitive = Collections.unmodifiableMap(wrap2Prim);
    }
}
