package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * A view holder backed by an item binding.
 */
public final class BoundItemHolder extends ScmViewItemHolder {

    public final ItemBinding binding;

    public BoundItemHolder(ItemBinding binding) {
        // The binding's root becomes the holder's item view.
        super(binding.root);
        this.binding = binding;
    }
}
