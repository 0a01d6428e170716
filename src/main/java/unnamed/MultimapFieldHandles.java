/*
 * Holds two static handles, created once at class initialization by ReflectionUtil.fieldSetter for
 * ImmutableMultimap's "map" and "size" fields.
 */
package unnamed;

import com.google.common.collect.ImmutableMultimap;

public abstract class MultimapFieldHandles {
    public static final MultiPurposeDispatcher mapField = ReflectionUtil.fieldSetter(ImmutableMultimap.class, "map");
    public static final MultiPurposeDispatcher sizeField = ReflectionUtil.fieldSetter(ImmutableMultimap.class, "size");
}
