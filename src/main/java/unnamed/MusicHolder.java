package unnamed;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Row holder of a playlist's song.
 */
public final class MusicHolder extends ScmViewItemHolder {
    public final MusicDetailBinding binding;

    public MusicHolder(MusicDetailBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
