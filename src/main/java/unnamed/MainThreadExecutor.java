/*
 * A process-wide executor that runs tasks on the main looper. Its single instance is created
 * through double-checked locking, and every task is posted through one shared main-thread handler.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadExecutor extends AbstractMainExecutor {

    /**
     * The field is volatile for the double-checked lock in getInstance, so a thread that sees a
     * non-null instance also sees it fully built.
     */
    public static volatile MainThreadExecutor instance;
    public static final ConfigFactory defaultConfig = new ConfigFactory((byte) 0);
    public final HandlerHolder handlerHolder = new HandlerHolder();

    public static MainThreadExecutor getInstance() {
        if (instance != null)
            return instance;
        synchronized (MainThreadExecutor.class){
            if (instance == null)
                instance = new MainThreadExecutor();
            return instance;
        }
    }

    public final void post(Runnable task){
        HandlerHolder holder = this.handlerHolder;
        // the main-thread handler is created lazily, once
        if (holder.mainHandler == null)
            synchronized (holder.lock) {
                if (holder.mainHandler == null)
                    holder.mainHandler = HandlerHolder.createAsync(Looper.getMainLooper());
            }
        holder.mainHandler.post(task);
    }
}
