package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of a screen that is one list: the root layout and its RecyclerView.
 */
public final class DocListBinding {
    public final ViewGroup root;
    public final RecyclerView recyclerView;

    public DocListBinding(ViewGroup root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
