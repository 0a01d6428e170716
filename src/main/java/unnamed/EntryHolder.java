package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of ResourceListAdapter's home entries (family 1).
 */
public final class EntryHolder extends ScmViewItemHolder {
    public final ItemAppEntryBinding binding;

    public EntryHolder(ItemAppEntryBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
