package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of ResourceListAdapter's list (family 9) file rows.
 */
public final class ListFileHolder extends ScmViewItemHolder {
    public final FileItemBinding binding;

    public ListFileHolder(FileItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
