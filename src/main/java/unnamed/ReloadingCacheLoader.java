package unnamed;

import java.util.Map;
import java.util.concurrent.Executor;

public final class ReloadingCacheLoader extends com.google.common.cache.b {
    public final com.google.common.cache.b delegate;
    public final Executor executor;

    public ReloadingCacheLoader(com.google.common.cache.b delegate, Executor executor) {
        super(0);
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final Object load(Object obj) throws Exception {
        return this.delegate.load(obj);
    }

    @Override
    public final Map loadAll(Iterable iterable) {
        return this.delegate.loadAll(iterable);
    }

    /**
     * Load and loadAll run on the caller's thread. Only reload is handed to the executor, and its
     * task is returned at once as the future.
     */
    @Override
    public final ListenableFuture reload(Object obj, Object obj2) {
        NotesExportTask notesExportTask = new NotesExportTask(this.delegate, obj, obj2, (byte) 1);
        ListenableTask task = new ListenableTask(notesExportTask);
        this.executor.execute(task);
        return task;
    }
}
