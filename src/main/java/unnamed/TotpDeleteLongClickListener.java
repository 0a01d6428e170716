/*
 * Opens a delete confirmation dialog when a TOTP row is long-pressed. Confirming passes the
 * activity, the row's item and its position to TotpDeleteConfirmListener.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.app.NasAppOtpDvo;
import com.zalsafen.nas.views.app.otp.AppTotpActivity;

public final class TotpDeleteLongClickListener implements View.OnLongClickListener {

    public final SearchHistoryAdapter adapter;
    public final BindingViewHolder itemHolder;

    public TotpDeleteLongClickListener(SearchHistoryAdapter adapter, BindingViewHolder itemHolder) {
        this.adapter = adapter;
        this.itemHolder = itemHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The position is read at press time, because the holder may now be bound to a different
        // row. NO_POSITION leaves the long press unconsumed.
        int position = itemHolder.getBindingAdapterPosition();
        // The adapter's listener must be an ItemEventHandler whose target is an AppTotpActivity,
        // or the casts fail.
        ItemEventHandler clickHandler = (ItemEventHandler) adapter.listener;

        if (position != RecyclerView.NO_POSITION) {
            NasAppOtpDvo dvo = (NasAppOtpDvo) adapter.items.get(position);
            // ask for confirmation before deleting the entry
            AppTotpActivity totpActivity = ((AppTotpActivity) clickHandler.target);
            AlertDialogBuilder builder = new AlertDialogBuilder(totpActivity);
            builder.setTitle(R.string.action_delete);
            builder.params.message = totpActivity.getString(R.string.message_totp_delete_confirm, dvo.getDisplayTitle());
            builder.setPositiveButton(R.string.action_delete, new TotpDeleteConfirmListener(totpActivity, dvo, position))
                    .setNegativeButton(R.string.action_cancel, null).show();
            return true;
        }

        return false;
    }
}
