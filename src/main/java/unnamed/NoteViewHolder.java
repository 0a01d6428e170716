package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Note row holder of SelectableItemAdapter; the binding's root is the item view.
 */
public final class NoteViewHolder extends ScmViewItemHolder {
    public final FolderBinding binding;

    public NoteViewHolder(FolderBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
