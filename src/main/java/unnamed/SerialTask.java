package unnamed;

/**
 * A task queued by a SerialExecutor: runs the command, then lets the executor start the next one,
 * even when the command throws.
 */
public final class SerialTask implements Runnable {
    public final SerialExecutor executor;
    public final Runnable command;
    public final byte kind;

    public SerialTask(SerialExecutor executor, Runnable command, byte kind) {
        this.executor = executor;
        this.command = command;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            this.command.run();
        } finally {
            this.executor.scheduleNext();
        }
    }
}
