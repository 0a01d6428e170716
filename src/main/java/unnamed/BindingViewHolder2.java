/*
 * List item holder whose item view is the binding's root, cast to MaterialCardView, with the
 * binding kept in a public final field.
 */
package unnamed;

import com.google.android.material.card.MaterialCardView;
import com.zalsafen.adapter.ScmViewItemHolder;

public final class BindingViewHolder2 extends ScmViewItemHolder {
    public final ActionModeHolder binding;

    public BindingViewHolder2(ActionModeHolder binding) {
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }
}
