package unnamed;

import android.app.Dialog;
import android.view.View;

import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;
import com.zalsafen.nas.dvo.app.NasAppGtdDvo;

/**
 * Click on a row or button, picked by kind: 0 a task row, 1 a quick-entry row (both passed on to
 * the adapter's listener), 2 the agree button of the privacy dialog (closes the dialog and runs
 * the splash's next step).
 */
public final class ItemClickAction implements View.OnClickListener {
    public final Object owner;
    public final Object holder;
    public final Object data;
    public final byte kind;

    public ItemClickAction(Object owner, Object holder, Object data, byte kind) {
        this.owner = owner;
        this.holder = holder;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ResourceListAdapter) owner).onTaskItemClick((CardViewHolder) holder, (NasAppGtdDvo) data);
                return;
            case 1:
                ((ResourceListAdapter) owner).onEntryClick((EntryHolder) holder, (NasCfgEntryDao) data);
                return;
            default:
                ((Dialog) holder).dismiss();
                ((Runnable) data).run();
                return;
        }
    }
}
