package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * SMS row holder of SelectableItemAdapter; the binding's root is the item view.
 */
public final class SmsViewHolder extends ScmViewItemHolder {
    public final AppGtdBinding binding;

    public SmsViewHolder(AppGtdBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }
}
