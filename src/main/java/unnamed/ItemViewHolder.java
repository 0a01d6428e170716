/*
 * Item holder built on the binding's root view, which must be a FrameLayout; it keeps the binding.
 */
package unnamed;

import android.widget.FrameLayout;

import com.zalsafen.adapter.ScmViewItemHolder;

public final class ItemViewHolder extends ScmViewItemHolder {
	
	public final FolderBinding binding;
	
	public ItemViewHolder(final FolderBinding binding) {
		super((FrameLayout) binding.root);
		this.binding = binding;
	}
}
