package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsafen.adapter.ScmFootItemHolder;
import com.zalsafen.adapter.ScmViewItemAdapter;
import com.zalsafen.adapter.ScmViewItemHolder;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Trash list whose rows can be checked (item_res_trash) with a footer row at the end. The checked
 * rows are kept by id in selectedIds; a tap on a row goes to the listener, which toggles it.
 */
public final class SelectionAdapter extends ScmViewItemAdapter<NasResFileDvo> {
    public final HashSet<Long> selectedIds = new HashSet<>();

    public SelectionAdapter(ScmViewItemListener<NasResFileDvo> listener) {
        super(listener);
    }

    /**
     * The listed rows whose id is checked, in list order.
     */
    public final ArrayList<NasResFileDvo> getSelectedItems() {
        ArrayList<NasResFileDvo> selected = new ArrayList<>();
        for (NasResFileDvo dvo : itemList) {
            if (selectedIds.contains(dvo.getId())) {
                selected.add(dvo);
            }
        }
        return selected;
    }

    @Override
    public ScmViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            return new ScmFootItemHolder(FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_res_trash, parent, false);
        return new TrashHolder(view);
    }

    @Override
    public void onBindViewHolder(ScmViewItemHolder holder, int position) {
        if (holder instanceof ScmFootItemHolder) {
            ((ScmFootItemHolder) holder).changeStatus(mLoadState);
            return;
        }
        if (position < 0 || position >= itemList.size()) return;
        TrashHolder vh = (TrashHolder) holder;
        NasResFileDvo dvo = itemList.get(position);
        vh.ivFileIcon.setImageResource(dvo.getIcon());
        vh.tvName.setText(dvo.getLabel());
        vh.tvTime.setText(TimeUtils.format(dvo.getUpdateTime()));
        vh.cbSelect.setChecked(selectedIds.contains(dvo.getId()));
        if (listener != null) {
            RowClickListener click = new RowClickListener(this, vh);
            vh.itemView.setOnClickListener(click);
            vh.cbSelect.setOnClickListener(click);
        }
    }

    static final class TrashHolder extends ScmViewItemHolder {
        final CheckBox cbSelect;
        final ImageView ivFileIcon;
        final TextView tvName;
        final TextView tvTime;

        TrashHolder(View view) {
            super(view);
            cbSelect = ViewFinder.findChildViewById(R.id.cb_select, view);
            ivFileIcon = ViewFinder.findChildViewById(R.id.iv_file_icon, view);
            tvName = ViewFinder.findChildViewById(R.id.tv_name, view);
            tvTime = ViewFinder.findChildViewById(R.id.tv_time, view);
        }
    }

    static final class RowClickListener implements View.OnClickListener {
        final SelectionAdapter adapter;
        final TrashHolder holder;

        RowClickListener(SelectionAdapter adapter, TrashHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int pos = holder.getBindingAdapterPosition();
            if (pos < 0 || pos >= adapter.itemList.size()) return;
            adapter.listener.onItemClick(pos, adapter.itemList.get(pos));
        }
    }
}
