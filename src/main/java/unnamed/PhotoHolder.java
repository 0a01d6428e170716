package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of a photo album's image entry.
 */
public final class PhotoHolder extends ScmViewItemHolder {
    public final MusicDetailBinding binding;

    public PhotoHolder(MusicDetailBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
