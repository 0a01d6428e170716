package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.adapter.ScmScrollAdapter;

/**
 * UI-thread step of the playlist and album screens: puts a newly created row at the top of the
 * list and scrolls there, or (with only a loader) ends a failed page load.
 */
public final class ListInsertRunnable implements Runnable {
    public final ListAdapterHolder adapter;
    public final Object item;
    public final RecyclerView recyclerView;
    public final ScmScrollAdapter loader;

    public ListInsertRunnable(ListAdapterHolder adapter, Object item, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.item = item;
        this.recyclerView = recyclerView;
        this.loader = null;
    }

    public ListInsertRunnable(ScmScrollAdapter loader) {
        this.adapter = null;
        this.item = null;
        this.recyclerView = null;
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (adapter == null) {
            loader.endLoading(true);
            return;
        }
        // The chosen row moves down by one with the insert.
        if (adapter.selectedPosition >= 0) {
            adapter.selectedPosition++;
        }
        adapter.add(0, item);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }
}
