package unnamed;

import android.view.View;

import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;

/**
 * Buttons of a folder row: kind 0 the watch icon, 1 the detail button, any other kind the edit
 * button.
 */
public final class FolderClickListener implements View.OnClickListener {
    public final byte kind;
    public final ResourceListAdapter adapter;
    public final int position;
    public final NasCfgFolderDvo item;
    public final ItemViewHolder holder;

    public FolderClickListener(ResourceListAdapter adapter, int position, NasCfgFolderDvo item, ItemViewHolder holder, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            adapter.onFolderWatchClick(position, item, holder);
        } else if (kind == 1) {
            adapter.onFolderDetailClick(position, item, holder);
        } else {
            adapter.onFolderEditClick(position, item, holder);
        }
    }
}
