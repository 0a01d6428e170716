package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of one playlist on the music screens.
 */
public final class ItemHolder extends ScmViewItemHolder {
    public final ItemBinding binding;

    public ItemHolder(ItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
