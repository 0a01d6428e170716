package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of one album on the photo albums screen.
 */
public final class AlbumHolder extends ScmViewItemHolder {
    public final ItemPhotoAlbumBinding binding;

    public AlbumHolder(ItemPhotoAlbumBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
