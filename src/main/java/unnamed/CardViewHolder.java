/*
 * Item holder whose view is the root of an AppGtdBinding; that root must be a MaterialCardView or
 * the cast throws. The binding is kept so its views can be reached later.
 */
package unnamed;

import com.google.android.material.card.MaterialCardView;
import com.zalsafen.adapter.ScmViewItemHolder;

public final class CardViewHolder extends ScmViewItemHolder
{
    public final AppGtdBinding binding;

    public CardViewHolder(AppGtdBinding binding)
    {
        super((MaterialCardView) binding.rootView);

        this.binding = binding;
    }
}
