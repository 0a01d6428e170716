package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.adapter.ScmViewItemHolder;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasSearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history rows (item_search_history): a tap on the row reports onItemClick with the
 * history entry, a tap on its delete button onItemChildClick.
 */
public final class SearchHistoryAdapter extends RecyclerView.Adapter<ScmViewItemHolder> {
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
    public ScmViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(ScmViewItemHolder holder, int position) {
        if (position < 0 || position >= items.size()) return;
        HistoryHolder vh = (HistoryHolder) holder;
        NasSearchHistoryDao item = (NasSearchHistoryDao) items.get(position);
        vh.tvKeyword.setText(item.getKeyword());
        if (listener != null) {
            vh.itemView.setOnClickListener(new RowClickListener(this, vh, false));
            vh.btnDelete.setOnClickListener(new RowClickListener(this, vh, true));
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
}
