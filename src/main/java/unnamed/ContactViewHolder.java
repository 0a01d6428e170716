package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Contact row holder of SelectableItemAdapter; the binding's root is the item view.
 */
public final class ContactViewHolder extends ScmViewItemHolder {
    public final AlbumBinding binding;

    public ContactViewHolder(AlbumBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
