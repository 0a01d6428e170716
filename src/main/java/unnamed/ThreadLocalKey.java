/*
 * Coroutine context key identified by a ThreadLocal. Two keys are equal exactly when they wrap
 * equal ThreadLocals, which for ThreadLocal means the same instance, and hashCode agrees with
 * that.
 */
package unnamed;

public final class ThreadLocalKey implements kotlin.coroutines.CoroutineContext.Key {
    public final ThreadLocal<?> threadLocal;

    public ThreadLocalKey(ThreadLocal<?> threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public final boolean equals(Object o) {
        return
            this == o
                || o instanceof ThreadLocalKey
                && kotlin.jvm.internal.Intrinsics.areEqual(threadLocal, ((ThreadLocalKey) o).threadLocal);
    }

    @Override
    public final int hashCode() {
        return threadLocal.hashCode();
    }

    @Override
    public final java.lang.String toString() {
        return "ThreadLocalKey(threadLocal=" + threadLocal + ')';
    }
}
