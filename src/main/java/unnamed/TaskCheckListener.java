package unnamed;

import android.view.View;

import com.zalsafen.nas.dvo.app.NasAppGtdDvo;

/**
 * Buttons of a to-do row: kind 0 the done check box, kind 1 the delete button.
 */
public final class TaskCheckListener implements View.OnClickListener {
    public final ResourceListAdapter adapter;
    public final CardViewHolder holder;
    public final NasAppGtdDvo dto;
    public final AppGtdBinding binding;
    public final byte kind;

    public TaskCheckListener(ResourceListAdapter adapter, CardViewHolder holder, NasAppGtdDvo dto,
                             AppGtdBinding binding, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.dto = dto;
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                adapter.onTaskCheckClick(holder, dto, binding);
                return;
            default:
                adapter.onTaskDeleteClick(holder, dto, binding);
        }
    }
}
