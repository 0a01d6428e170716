package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Small shared helpers: permission checks, typed values kept as text in a DTO's params map, and the
 * splitting of ';'-joined lists.
 */
public class EmojiInputFilterHelper {
    protected EmojiInputFilterHelper() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** The value under key as an int; 0 when absent or not a number. */
    public static int getInt(Map<String, String> params, String key) {
        String v = params == null ? null : params.get(key);
        if (v == null) return 0;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value under key as a long; 0 when absent or not a number. */
    public static long getLong(Map<String, String> params, String key) {
        String v = params == null ? null : params.get(key);
        if (v == null) return 0L;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** True when the value under key is "true" (any case) or "1". */
    public static boolean getBoolean(Map<String, String> params, String key) {
        String v = params == null ? null : params.get(key);
        if (v == null) return false;
        v = v.trim();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public static void putBoolean(Map<String, String> params, String key, boolean value) {
        params.put(key, value ? "true" : "false");
    }

    /** Splits a ';'-joined list, leaving out empty entries. */
    public static String[] split(String text) {
        return splitOn(text, ";");
    }

    /** Splits user input on ';', ',' (also full-width) and white space, leaving out empty entries. */
    public static String[] splitTokens(String text) {
        return splitOn(text, "[;,\uff1b\uff0c\\s]+");
    }

    private static String[] splitOn(String text, String regex) {
        if (text == null) return new String[0];
        List<String> out = new ArrayList<>();
        for (String s : text.split(regex)) {
            String t = s.trim();
            if (!t.isEmpty()) out.add(t);
        }
        return out.toArray(new String[0]);
    }
}
