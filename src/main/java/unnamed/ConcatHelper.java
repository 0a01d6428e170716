package unnamed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small string joins shared by many classes, and the layout inflation of list rows.
 */
public final class ConcatHelper {
    private ConcatHelper() {
    }

    /**
     * Prefix then value, e.g. concat(5, "id=") gives "id=5".
     */
    public static String concat(long value, String prefix) {
        return prefix + value;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends both parts to the builder and returns its text.
     */
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * A new builder holding the three parts, for the caller to go on appending.
     */
    public static StringBuilder concat(String first, String second, String third) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }

    /**
     * A new builder holding both parts.
     */
    public static StringBuilder append(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /**
     * Prefix then id, e.g. prefixId(7, "folder_") gives "folder_7".
     */
    public static String prefixId(long id, String prefix) {
        return prefix + id;
    }

    /**
     * The text from start, less the last dropEnd characters: substringFrom(1, 0, "a/") gives "a".
     */
    public static String substringFrom(int dropEnd, int start, String text) {
        return text.substring(start, text.length() - dropEnd);
    }

    /**
     * Logs the four parts joined, under tag.
     */
    public static void logConcat(String first, String second, String third, String fourth, String tag) {
        Log.d(tag, first + second + third + fourth);
    }

    /**
     * Inflates a row layout with the inflater of the parent's context.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
