package unnamed;

import java.util.concurrent.Executor;

/**
 * The executor a mode-0 SerialExecutor hands its tasks to.
 */
public interface ExecutorSource extends Executor {
}
