package unnamed;

import java.util.NoSuchElementException;

/**
 * Shared throw helpers: each method throws and never returns normally.
 */
public final class ArgChecks {

    private ArgChecks() {
    }

    /** An access that cannot fail did fail (a field made accessible beforehand). */
    public static void handleException(Throwable e) {
        throw new AssertionError(e);
    }

    /** A bad argument, such as an unknown flag. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A call made in the wrong state. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** No element is left. */
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
