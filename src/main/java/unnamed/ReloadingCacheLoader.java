/*
 * CacheLoader that forwards load and loadAll to a delegate but runs reload as a task on the given
 * executor.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.Executor;
import com.google.common.cache.CacheLoader;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

public final class ReloadingCacheLoader extends CacheLoader {
    public final CacheLoader delegate;
    public final Executor executor;

    public ReloadingCacheLoader(CacheLoader delegate, Executor executor) {
        super();
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final Object load(Object obj) throws Exception {
        return this.delegate.load(obj);
    }

    @Override
    public final Map loadAll(Iterable iterable) throws Exception {
        return this.delegate.loadAll(iterable);
    }

    @Override
    public final ListenableFuture reload(Object obj, Object obj2) {
        // The delegate, key and old value are packed into a NotesExportTask with mode 1, and its
        // outcome reaches the caller only through the returned future.
        NotesExportTask notesExportTask = new NotesExportTask(this.delegate, obj, obj2, (byte) 1);
        ListenableFutureTask task = ListenableFutureTask.create(notesExportTask);
        this.executor.execute(task);
        // The future is returned as soon as it is submitted. With a direct executor it is already
        // complete on return.
        return task;
    }
}
