/*
 * Scheduler base whose clock is chosen by system properties read once at class load. One-shot and
 * periodic scheduling each create a worker, wrap the runnable in a task bound to that worker,
 * schedule it, and return the task as the cancel handle. By default createWorker returns
 * ImmediateScheduler.WORKER.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposable;

public abstract class SchedulerUtils {
    public static final boolean useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");
    public static final long driftToleranceNanos;

    static {
        long tolerance = Long.getLong("rx2.scheduler.drift-tolerance", 15L);
        // The property is read in minutes; the default of 15 gives 900,000,000,000 ns.
        driftToleranceNanos = TimeUnit.MINUTES.toNanos(tolerance);
    }

    public static long now(TimeUnit unit) {
        if (!useNanoTime) {
            // The conversion truncates: 1,999 ms read in SECONDS gives 1.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
        return unit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    public io.reactivex.Scheduler.Worker createWorker() {
        return ImmediateScheduler.WORKER;
    }

    public Disposable scheduleNow(Runnable runnable) {
        return scheduleDelayed(runnable, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit unit) {
        io.reactivex.Scheduler.Worker worker = createWorker();
        DisposableTask task = new DisposableTask(runnable, worker);
        worker.schedule(task, delay, unit);
        return task;
    }

    public Disposable schedulePeriodically(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        io.reactivex.Scheduler.Worker worker = createWorker();
        PeriodicTask task = new PeriodicTask(runnable, worker);
        Disposable handle = worker.schedulePeriodically(task, initialDelay, period, unit);
        // An EmptyDisposable from the worker is returned as is, instead of the task.
        return handle == EmptyDisposable.INSTANCE ? handle : task;
    }
}
