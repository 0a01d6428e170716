/*
 * Computes, once at class load, the Unsafe offset of the volatile _state field and keeps it in
 * STATE_OFFSET.
 */
package unnamed;

import kotlin.jvm.Volatile;

public final class AtomicStateHolder extends StateNode {
    public static final long STATE_OFFSET;

    @Volatile
    private volatile Object _state;

    static {
        try {
            STATE_OFFSET = org.jctools.util.UnsafeAccess.UNSAFE.objectFieldOffset(AtomicStateHolder.class.getDeclaredField("_state"));
        } catch (Throwable thrown) {
            // Writing throw lets the compiler treat the final offset as assigned; the failure
            // aborts class initialization.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
