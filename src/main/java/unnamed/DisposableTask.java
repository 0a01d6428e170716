package unnamed;

public final class DisposableTask implements io.reactivex.disposables.Disposable, Runnable {
    public final Runnable task;
    public final io.reactivex.Scheduler.Worker worker;
    /**
     * Thread currently running this task, or null.
     */
    public Thread runner;

    public DisposableTask(Runnable run, io.reactivex.Scheduler.Worker worker) {
        this.task = run;
        this.worker = worker;
    }

    /**
     * A dispose call from any thread other than the runner, or on a worker that is not a
     * NewThreadWorker, disposes the whole worker.
     */
    @Override
    public final void dispose() {
        if (this.runner == Thread.currentThread()) {
            io.reactivex.Scheduler.Worker worker = this.worker;
            if (worker instanceof io.reactivex.internal.schedulers.NewThreadWorker) {
                io.reactivex.internal.schedulers.NewThreadWorker threadWorker = (io.reactivex.internal.schedulers.NewThreadWorker) worker;
                // Disposing from the running thread only shuts the executor down, once.
                threadWorker.shutdown();
                return;
            }
        }
        this.worker.dispose();
    }

    @Override
    public final boolean isDisposed() {
        // Disposal state is the worker's, not this task's.
        return this.worker.isDisposed();
    }

    @Override
    public final void run() {
        this.runner = Thread.currentThread();
        try {
            this.task.run();
        } finally {
            // This runs even when the task throws. runner is still set at this point, so a
            // NewThreadWorker worker takes the executor-shutdown path.
            dispose();
            this.runner = null;
        }
    }
}
