/*
 * Runs LoadWorker.load with the stored key, context, config and option when called. Mode 0 lets
 * any exception reach the caller, and every other mode catches any Throwable and returns
 * LoadResult(-3) instead.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class LoadTask implements Callable {
    public final byte mode;
    public final String key;
    public final Context context;
    public final LoadRequest config;
    public final int option;

    public LoadTask(String key, Context context, LoadRequest config, int option, byte mode) {
        this.mode = mode;
        this.key = key;
        this.context = context;
        this.config = config;
        this.option = option;
    }

    @Override
    public Object call() {
        switch (mode) {
            case 0:
                return LoadWorker.load(key, context, config, option);

            default:
                try {
                    return LoadWorker.load(key, context, config, option);
                } catch (Throwable t) {
                    // Errors are caught as well, so the caller gets a result object rather than an
                    // exception.
                    return new LoadResult(-3);
                }
        }
    }
}
