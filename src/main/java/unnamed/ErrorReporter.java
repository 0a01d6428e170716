package unnamed;

import android.util.Log;

/**
 * Failure reports of the hand-made view bindings: a required view that is missing throws
 * NullPointerException with the message (as generated view bindings do). reportError(message,
 * error) only logs a handled error.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    public static void report(String message) {
        throw new NullPointerException(message);
    }

    public static void raise(String message) {
        throw new NullPointerException(message);
    }

    public static void reportError(String message) {
        throw new NullPointerException(message);
    }

    public static void reportError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
