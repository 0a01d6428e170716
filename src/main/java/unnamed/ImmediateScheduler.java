package unnamed;

import java.util.concurrent.TimeUnit;

public final class ImmediateScheduler extends SchedulerUtils
{
    public static final ImmediateScheduler INSTANCE = new ImmediateScheduler();
    public static final ImmediateWorker WORKER = new ImmediateWorker();
    public static final DisposableHandle DISPOSABLE;

    static {
        DISPOSABLE = io.reactivex.disposables.a.a(io.reactivex.internal.functions.a.b);
        DISPOSABLE.dispose();
    }

    @Override
    public final DisposableHandle scheduleDelayed(Runnable runnable, long delay, TimeUnit unit)
    {
        // Only immediate execution is supported. Delayed and periodic requests throw.
        throw new UnsupportedOperationException("This scheduler doesn't support delayed execution");
    }

    @Override
    public final DisposableHandle scheduleNow(Runnable runnable)
    {
        // Runs synchronously on the caller's thread before returning.
        runnable.run();
        return DISPOSABLE;
    }

    @Override
    public final DisposableHandle schedulePeriodically(Runnable runnable, long initialDelay, long period, TimeUnit unit)
    {
        throw new UnsupportedOperationException("This scheduler doesn't support periodic execution");
    }
}
