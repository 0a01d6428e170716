/*
 * Base for schedulers in which immediate and periodic scheduling both go through scheduleDelayed.
 * The base scheduleDelayed throws, so a subclass must override it before any scheduling works.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.TimeUnit;

public abstract class AbstractScheduler implements DisposableHandle {
    public DisposableHandle schedule(Runnable runnable) {
        return scheduleDelayed(runnable, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Immediate scheduling lands here with a zero delay too, so without an override even
     * schedule() throws UnsupportedOperationException.
     */
    public DisposableHandle scheduleDelayed(Runnable runnable, long delay, TimeUnit timeUnit) {
        throw new UnsupportedOperationException("This scheduler doesn't support delayed execution");
    }

    public DisposableHandle schedulePeriodically(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        // The inner disposable holds the first delayed run. The outer one wraps it, is handed to
        // PeriodicTask and returned, so disposing the returned handle reaches whichever run is
        // current.
        SequentialDisposable sequentialDisposable = new SequentialDisposable();
        SequentialDisposable sequentialDisposable2 = new SequentialDisposable(sequentialDisposable);
        long nanos = timeUnit.toNanos(period);
        long now = SchedulerUtils.now(TimeUnit.NANOSECONDS);
        // The first run time is now plus initialDelay in nanoseconds. For example, now = 1,000 ns
        // and initialDelay = 5 µs gives 6,000 ns.
        DisposableHandle task = scheduleDelayed(new PeriodicTask(this, now + timeUnit.toNanos(initialDelay), runnable, now, sequentialDisposable2, nanos), initialDelay, timeUnit);
        // A rejected schedule comes back as EmptyDisposable.INSTANCE and is returned as it is,
        // with no wrapper.
        if (task == EmptyDisposable.INSTANCE) {
            return task;
        }
        sequentialDisposable.replace(task);
        return sequentialDisposable2;
    }
}
