package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Call-log row holder of SelectableItemAdapter; the binding's root is the item view.
 */
public final class BindingViewHolder3 extends ScmViewItemHolder {
    public final FileItemBinding binding;

    public BindingViewHolder3(FileItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
