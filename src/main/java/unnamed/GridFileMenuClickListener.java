package unnamed;

import android.view.View;

/**
 * Swipe-menu buttons of a grid file row: kind 0 the detail button, any other kind the edit button.
 */
public final class GridFileMenuClickListener implements View.OnClickListener {
    public final byte kind;
    public final ResourceListAdapter adapter;
    public final GridFileHolder holder;

    public GridFileMenuClickListener(ResourceListAdapter adapter, GridFileHolder holder, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            adapter.onGridDetailClick(holder, view);
        } else {
            adapter.onGridEditClick(holder, view);
        }
    }
}
