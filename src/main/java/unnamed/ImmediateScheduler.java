/*
 * Scheduler that runs work at once on the calling thread. Delayed and periodic requests throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class ImmediateScheduler extends SchedulerUtils
{
    public static final ImmediateScheduler INSTANCE = new ImmediateScheduler();
    /**
     * A single worker, created once when the class loads and shared by all callers.
     */
    public static final io.reactivex.Scheduler.Worker WORKER = io.reactivex.internal.schedulers.ImmediateThinScheduler.INSTANCE.createWorker();
    public static final io.reactivex.disposables.Disposable DISPOSABLE;

    static {
        DISPOSABLE = io.reactivex.disposables.Disposables.empty();
        // Disposed at class load, so every scheduleNow returns a handle that is already disposed,
        // which fits because the work has already finished by then.
        DISPOSABLE.dispose();
    }

    @Override
    public final io.reactivex.disposables.Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit unit)
    {
        throw new UnsupportedOperationException("This scheduler doesn't support delayed execution");
    }

    @Override
    public final io.reactivex.disposables.Disposable scheduleNow(Runnable runnable)
    {
        // Runs synchronously, so any exception from the runnable reaches the caller directly.
        runnable.run();
        return DISPOSABLE;
    }

    @Override
    public final io.reactivex.disposables.Disposable schedulePeriodically(Runnable runnable, long initialDelay, long period, TimeUnit unit)
    {
        throw new UnsupportedOperationException("This scheduler doesn't support periodic execution");
    }
}
