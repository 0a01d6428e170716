/*
 * Holds single-element arrays of attribute ids; the first two arrays hold the same id.
 */
package unnamed;

public abstract class ThemeAttrs {

    public static final int[] ATTRS_PRIMARY = { 16842755 };
    public static final int[] ATTRS_SECONDARY = { 16842755 };

    public static final int[] ATTR_THEME = { 2130968963 };
}
