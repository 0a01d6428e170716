package unnamed;

import android.view.View;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of ResourceListAdapter's ticker cards (default family).
 */
public final class TickerHolder extends ScmViewItemHolder {
    public final AppGtdBinding binding;

    public TickerHolder(AppGtdBinding binding) {
        super((View) binding.rootView);
        this.binding = binding;
    }
}
