/*
 * Wraps a handler so only the first handle call forwards its cause. An atomic compare-and-swap
 * moves _invoked from 0 to 1, using a field offset found through Unsafe when the class loads.
 */
package unnamed;

import kotlin.jvm.Volatile;

/**
 * Passes the cause to its handler on the first call only.
 */
public final class InvokeOnceHandler extends CancelHandlerNode
{

    public static final long invokedOffset;

    public InvokeOnceHandler(SingleArgFunction handler) {
        this.handler = handler;
    }

    public final SingleArgFunction handler;
    @Volatile
    private volatile int _invoked = 0;

    @Override
    public final Object invoke(Object o) {
        handle((Throwable) o);
        return UnitValue.INSTANCE;
    }

    @Override
    public final void handle(Throwable cause) {
        // Later or concurrent calls fail the swap and do nothing.
        if (UnsafeHolder.unsafe.compareAndSwapInt(this, invokedOffset, 0, 1)) {
            handler.invoke(cause);
        }
    }

    static {
        // If the field lookup fails, the generic rethrow throws the original exception unchecked,
        // so class initialization fails.
        try {
            invokedOffset = UnsafeHolder.unsafe.objectFieldOffset(InvokeOnceHandler.class.getDeclaredField("_invoked"));
        }catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
