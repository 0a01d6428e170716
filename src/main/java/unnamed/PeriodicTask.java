package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * A periodic task that SchedulerUtils.schedulePeriodically hands to a worker: each run calls the
 * runnable until disposed; a failing run disposes the worker and rethrows.
 */
public final class PeriodicTask implements Runnable, Disposable {
    public final Runnable run;
    public final Scheduler.Worker worker;
    public volatile boolean disposed;

    public PeriodicTask(Runnable run, Scheduler.Worker worker) {
        this.run = run;
        this.worker = worker;
    }

    @Override
    public final void run() {
        if (!this.disposed) {
            try {
                this.run.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                this.worker.dispose();
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }
    }

    @Override
    public final void dispose() {
        this.disposed = true;
        this.worker.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }
}
