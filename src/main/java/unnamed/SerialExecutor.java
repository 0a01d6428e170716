/*
 * Runs submitted commands one at a time, in submission order, on a delegate executor. `execute`
 * wraps each command, queues it under `lock`, and calls `scheduleNext` only when nothing is
 * active. `scheduleNext` polls one wrapper, records it in `active` and hands it to the delegate.
 * Each wrapper is given this executor, so the queue only advances when `scheduleNext` is called
 * again. Once it polls an empty queue, `active` becomes null and the next `execute` restarts
 * dispatch.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque<Runnable> tasks;
    /**
     * Holds the last dispatched wrapper; null means idle, and `execute` then starts dispatch.
     */
    public Runnable active;
    /**
     * Guards `tasks` and `active`. `execute` calls `scheduleNext` while already holding it, which
     * works because Java monitors are reentrant.
     */
    public final Object lock;
    // 0: delegate is an ExecutorSource and tasks are wrapped in SerialTask; otherwise SwitchRunnable
    public final byte mode;

    public SerialExecutor(ExecutorSource executor) {
        super();
        this.mode = (byte) 0;
        this.lock = new Object();
        this.tasks = new ArrayDeque<>();
        this.delegate = executor;
    }

    /**
     * `getClass()` makes a null executor fail with `NullPointerException` here rather than on the
     * first task.
     */
    public SerialExecutor(Executor executor) {
        super();
        this.mode = (byte) 1;
        executor.getClass();
        this.delegate = executor;
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
    }

    /**
     * Both branches poll and dispatch under the lock, so the delegate is called while the lock is
     * held. Mode 0 casts the delegate to `ExecutorSource` first.
     */
    public final void scheduleNext() {
        switch (this.mode) {
            case 0:
                synchronized (this.lock) {
                    Runnable next = this.tasks.poll();
                    this.active = next;
                    if (next != null) {
                        ExecutorSource workerExecutor = (ExecutorSource) this.delegate;
                        workerExecutor.execute(next);
                    }
                }
                break;
            default:
                synchronized (this.lock) {
                    Runnable next = this.tasks.poll();
                    this.active = next;
                    if (next != null) {
                        this.delegate.execute(next);
                    }
                }
                break;
        }
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.mode) {
            case 0:
                synchronized (this.lock) {
                    this.tasks.add(new SerialTask(this, command, (byte) 5));
                    if (this.active == null) {
                        scheduleNext();
                    }
                }
                break;
            default:
                // Only mode 1 rejects a null command up front; mode 0 queues it inside a wrapper.
                command.getClass();
                synchronized (this.lock) {
                    this.tasks.offer(new SwitchRunnable(command, this, (byte) 26));
                    if (this.active == null) {
                        scheduleNext();
                    }
                }
                break;
        }
    }
}
