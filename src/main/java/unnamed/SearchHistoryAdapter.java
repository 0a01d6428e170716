package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.adapter.ScmViewItemHolder;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasSearchHistoryDao;
import com.zalsafen.nas.dvo.app.NasAppOtpDvo;
import com.zalsafen.utils.TotpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of search history rows (item_search_history) or TOTP account rows (item_app_totp), chosen
 * per item by its type. A history row reports a tap as onItemClick and a tap on its delete button
 * as onItemChildClick; a TOTP row reports a tap as onItemClick and asks to delete on a long press.
 */
public final class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_HISTORY = 0;
    static final int TYPE_TOTP = 1;

    public final ArrayList items = new ArrayList();
    public final ScmViewItemListener listener;

    public SearchHistoryAdapter(ScmViewItemListener listener) {
        this.listener = listener;
    }

    public final void setItems(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void setData(List list) {
        setItems(list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof NasAppOtpDvo ? TYPE_TOTP : TYPE_HISTORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOTP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_totp, parent, false);
            TextView tvAccount = ViewFinder.findChildViewById(R.id.tv_account, view);
            TextView tvAvatar = ViewFinder.findChildViewById(R.id.tv_avatar, view);
            TextView tvCode = ViewFinder.findChildViewById(R.id.tv_code, view);
            TextView tvCountdown = ViewFinder.findChildViewById(R.id.tv_countdown, view);
            TextView tvIssuer = ViewFinder.findChildViewById(R.id.tv_issuer, view);
            AlbumBinding binding = new AlbumBinding((ConstraintLayout) view, tvAccount, tvAvatar, tvCode, tvCountdown, tvIssuer);
            return new BindingViewHolder(binding);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0 || position >= items.size()) return;
        if (holder instanceof BindingViewHolder) {
            bindTotp((BindingViewHolder) holder, (NasAppOtpDvo) items.get(position));
            return;
        }
        HistoryHolder vh = (HistoryHolder) holder;
        NasSearchHistoryDao item = (NasSearchHistoryDao) items.get(position);
        vh.tvKeyword.setText(item.getKeyword());
        if (listener != null) {
            vh.itemView.setOnClickListener(new RowClickListener(this, vh, false));
            vh.btnDelete.setOnClickListener(new RowClickListener(this, vh, true));
        }
    }

    private void bindTotp(BindingViewHolder holder, NasAppOtpDvo dvo) {
        AlbumBinding binding = holder.binding;
        Context ctx = holder.itemView.getContext();
        binding.tvAvatar.setText(dvo.getInitial());
        binding.tvIssuer.setText(dvo.getIssuerWithDefault(ctx.getString(R.string.label_totp_untitled)));
        binding.tvAccount.setText(dvo.getAccountWhitDefault(""));
        long now = System.currentTimeMillis();
        String code = TotpUtils.generateCode(dvo.getSecret(), dvo.getAlgorithm(), dvo.getDigits(), dvo.getPeriod(), now);
        binding.tvCode.setText(code == null ? "" : TotpUtils.formatCode(code));
        binding.tvCountdown.setText(ctx.getString(R.string.label_totp_countdown, TotpUtils.getRemainingSeconds(dvo.getPeriod(), now)));
        if (listener != null) {
            holder.itemView.setOnClickListener(new TotpRowClickListener(this, holder));
            holder.itemView.setOnLongClickListener(new TotpDeleteLongClickListener(this, holder));
        }
    }

    static final class HistoryHolder extends ScmViewItemHolder {
        final TextView tvKeyword;
        final ImageButton btnDelete;

        HistoryHolder(View view) {
            super(view);
            tvKeyword = ViewFinder.findChildViewById(R.id.tv_keyword, view);
            btnDelete = ViewFinder.findChildViewById(R.id.btn_delete, view);
        }
    }

    /**
     * Reads the row's position when clicked, so it follows rows removed since binding.
     */
    static final class RowClickListener implements View.OnClickListener {
        final SearchHistoryAdapter adapter;
        final HistoryHolder holder;
        final boolean delete;

        RowClickListener(SearchHistoryAdapter adapter, HistoryHolder holder, boolean delete) {
            this.adapter = adapter;
            this.holder = holder;
            this.delete = delete;
        }

        @Override
        public void onClick(View v) {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || pos >= adapter.items.size()) return;
            Object item = adapter.items.get(pos);
            if (delete) {
                adapter.listener.onItemChildClick(pos, item, v);
            } else {
                adapter.listener.onItemClick(pos, item);
            }
        }
    }

    /**
     * Tap on a TOTP row, with the position read when clicked.
     */
    static final class TotpRowClickListener implements View.OnClickListener {
        final SearchHistoryAdapter adapter;
        final BindingViewHolder holder;

        TotpRowClickListener(SearchHistoryAdapter adapter, BindingViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || pos >= adapter.items.size()) return;
            adapter.listener.onItemClick(pos, adapter.items.get(pos));
        }
    }
}
