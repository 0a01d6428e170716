/*
 * Click listener for one list row. It is built with the row's holder, the adapter that owns the
 * row and a kind byte, and on each click it calls back into that adapter with the holder and the
 * clicked view.
 */
package unnamed;

import android.view.View;

/**
 * kind 0 forwards to onListDetailClick; any other kind forwards to onListEditClick.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final byte kind;
    public final ResourceListAdapter handler;
    public final ListFileHolder item;

    public ActionClickListener(ResourceListAdapter localFileListAdapter, ListFileHolder listFileHolder, byte b) {
        this.kind = b;
        this.handler = localFileListAdapter;
        this.item = listFileHolder;
    }

    @Override
    public final void onClick(View view) {
        // The fields are final, so each click uses the adapter, holder and kind fixed at
        // construction.
        byte b = this.kind;
        ListFileHolder listFileHolder = this.item;
        ResourceListAdapter adapter = this.handler;
        switch (b) {
            case 0:
                adapter.onListDetailClick(listFileHolder, view);
                return;
            default:
                adapter.onListEditClick(listFileHolder, view);
                return;
        }
    }
}
