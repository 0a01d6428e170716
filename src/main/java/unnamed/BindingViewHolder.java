/*
 * Holds an album item binding for RecyclerView, passing the binding's root ConstraintLayout as the
 * holder's item view.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final AlbumBinding binding;

    public BindingViewHolder(AlbumBinding albumBinding) {
        super((ConstraintLayout) albumBinding.root);
        this.binding = albumBinding;
    }
}
