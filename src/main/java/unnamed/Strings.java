package unnamed;

/**
 * String building helpers.
 */
public final class Strings {
    private Strings() {
    }

    /** prefix followed by value, e.g. withPrefix(5, "id=") gives "id=5". */
    public static String withPrefix(long value, String prefix) {
        return prefix + value;
    }

    public static String withPrefix(Object value, String prefix) {
        return prefix + value;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(StringBuilder builder, long number, String suffix) {
        return builder.append(number).append(suffix).toString();
    }

    public static String appendNumberAndSuffix(StringBuilder builder, long number, String suffix) {
        return builder.append(number).append(suffix).toString();
    }
}
