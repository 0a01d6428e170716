package unnamed;

public final class DisposableTask implements DisposableResource, Runnable {
    public final Runnable task;
    public final AbstractScheduler worker;
    /**
     * Thread currently running this task, or null.
     */
    public Thread runner;

    public DisposableTask(Runnable run, AbstractScheduler worker) {
        this.task = run;
        this.worker = worker;
    }

    /**
     * A dispose call from any thread other than the runner, or on a worker that is not a
     * ThreadFactoryBase, disposes the whole worker.
     */
    @Override
    public final void dispose() {
        if (this.runner == Thread.currentThread()) {
            AbstractScheduler worker = this.worker;
            if (worker instanceof ThreadFactoryBase) {
                ThreadFactoryBase threadWorker = (ThreadFactoryBase) worker;
                // Disposing from the running thread only shuts the executor down, once.
                if (!threadWorker.disposed) {
                    threadWorker.disposed = true;
                    threadWorker.executor.shutdown();
                }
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
            // ThreadFactoryBase worker takes the executor-shutdown path.
            dispose();
            this.runner = null;
        }
    }
}
