package unnamed;

import android.util.Log;

/**
 * Shared log helpers: messages and handled exceptions go to logcat; fail and reportBadLength throw.
 */
public final class Logs {
    private static final String TAG = "Scm";

    private Logs() {
    }

    public static void o(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    /** Logs prefix + value, e.g. error(path, "源文件不存在: "). */
    public static void error(String value, String prefix) {
        Log.e(TAG, prefix + value);
    }

    public static void logException(Exception e) {
        Log.w(TAG, e);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void fail(String message) {
        throw new RuntimeException(message);
    }

    public static void reportBadLength(int length, String prefix) {
        throw new IllegalArgumentException(prefix + length);
    }
}
