package unnamed;

import android.view.View;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of ResourceListAdapter's log file rows (family 5).
 */
public final class LogHolder extends ScmViewItemHolder {
    public final AppGtdBinding binding;

    public LogHolder(AppGtdBinding binding) {
        super((View) binding.rootView);
        this.binding = binding;
    }
}
