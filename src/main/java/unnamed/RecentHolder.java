package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of ResourceListAdapter's recent files (family 8).
 */
public final class RecentHolder extends ScmViewItemHolder {
    public final ItemRecentFileBinding binding;

    public RecentHolder(ItemRecentFileBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
