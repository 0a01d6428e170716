package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of ResourceListAdapter's grid (family 10) file rows.
 */
public final class GridFileHolder extends ScmViewItemHolder {
    public final FileItemBinding binding;

    public GridFileHolder(FileItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
