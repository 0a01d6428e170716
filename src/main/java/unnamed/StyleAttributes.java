package unnamed;

/**
 * One optional row of the contact info screen: value is the icon, cache the text, key the label
 * string and type the click handler (an AttributeData or null).
 */
public final class StyleAttributes {
    public final int value;
    public final Object cache;
    public final int key;
    public final Object type;

    public StyleAttributes(int value, Object cache, int key, Object type) {
        this.value = value;
        this.cache = cache;
        this.key = key;
        this.type = type;
    }
}
