package unnamed;

import android.view.View;

/**
 * kind 0 forwards to onListItemChildClick; any other kind forwards to onListMenuClick.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final byte kind;
    public final LocalFileListAdapter handler;
    public final ListFileHolder item;

    public ActionClickListener(LocalFileListAdapter localFileListAdapter, ListFileHolder listFileHolder, byte b) {
        this.kind = b;
        this.handler = localFileListAdapter;
        this.item = listFileHolder;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        ListFileHolder listFileHolder = this.item;
        LocalFileListAdapter adapter = this.handler;
        switch (b) {
            case 0:
                adapter.onListItemChildClick(listFileHolder, view);
                return;
            default:
                adapter.onListMenuClick(listFileHolder, view);
                return;
        }
    }
}
