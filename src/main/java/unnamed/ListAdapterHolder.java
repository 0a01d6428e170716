package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsafen.adapter.ScmFootItemHolder;
import com.zalsafen.adapter.ScmViewItemAdapter;
import com.zalsafen.adapter.ScmViewItemHolder;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.app.NasAppMusicHeaderDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;
import com.zalsafen.nas.views.app.music.AppMusicPickerActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoPickerActivity;

/**
 * Paged list of playlists (kind 0, NasAppMusicHeaderDvo rows in ItemHolder) or photo albums
 * (kind 1, NasAppPhotoHeaderDvo rows in BoundItemHolder). On the picker screens the chosen row,
 * selectedPosition, is marked; elsewhere the rows can be swiped to show rename and delete.
 */
public final class ListAdapterHolder extends ScmViewItemAdapter<Object> {
    public final Activity owner;
    public final byte kind;
    /** Index of the chosen row on a picker screen; -1 while nothing is chosen. */
    public int selectedPosition = -1;

    public ListAdapterHolder(Activity owner, ItemEventHandler listener, byte kind) {
        super(listener);
        this.owner = owner;
        this.kind = kind;
    }

    public final boolean isPicker() {
        return owner instanceof AppMusicPickerActivity || owner instanceof AppPhotoPickerActivity;
    }

    @Override
    public ScmViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_FOOTER) {
            return new ScmFootItemHolder(FootBinding.inflate(inflater, parent));
        }
        View view = inflater.inflate(kind == 0 ? R.layout.item_app_music_header : R.layout.item_app_photo_header,
                parent, false);
        int missingId = R.id.bt_delete;
        TextView btDelete = (TextView) ViewFinder.findChildViewById(R.id.bt_delete, view);
        if (btDelete != null) {
            missingId = R.id.bt_edit;
            TextView btEdit = (TextView) ViewFinder.findChildViewById(R.id.bt_edit, view);
            if (btEdit != null) {
                missingId = R.id.iv_check;
                ImageView ivCheck = (ImageView) ViewFinder.findChildViewById(R.id.iv_check, view);
                if (ivCheck != null) {
                    missingId = R.id.ll_item;
                    LinearLayout llItem = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_item, view);
                    if (llItem != null) {
                        missingId = R.id.ll_swipe_foreground;
                        LinearLayout llSwipeForeground = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_swipe_foreground, view);
                        if (llSwipeForeground != null) {
                            missingId = R.id.tv_desc;
                            TextView tvDesc = (TextView) ViewFinder.findChildViewById(R.id.tv_desc, view);
                            if (tvDesc != null) {
                                missingId = R.id.tv_name;
                                TextView tvName = (TextView) ViewFinder.findChildViewById(R.id.tv_name, view);
                                if (tvName != null) {
                                    ItemBinding binding = new ItemBinding((FrameLayout) view, btDelete, btEdit, ivCheck,
                                            llItem, llSwipeForeground, tvDesc, tvName);
                                    return kind == 0 ? new ItemHolder(binding) : new BoundItemHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(ScmViewItemHolder holder, int position) {
        if (holder instanceof ScmFootItemHolder) {
            ((ScmFootItemHolder) holder).changeStatus(mLoadState);
            return;
        }
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        Object item = itemList.get(position);
        ItemBinding binding = holder instanceof ItemHolder ? ((ItemHolder) holder).binding
                : ((BoundItemHolder) holder).binding;
        String name;
        int qty;
        if (kind == 0) {
            NasAppMusicHeaderDvo dvo = (NasAppMusicHeaderDvo) item;
            name = dvo.getNamec();
            qty = dvo.getQty();
        } else {
            NasAppPhotoHeaderDvo dvo = (NasAppPhotoHeaderDvo) item;
            name = dvo.getNamec();
            qty = dvo.getQty();
        }
        binding.tvName.setText(name);
        binding.tvDesc.setText(owner.getString(kind == 0 ? R.string.music_list_count : R.string.photo_album_count, qty));
        // A recycled holder may still be slid open from an earlier row.
        binding.llSwipeForeground.setTranslationX(0f);
        boolean picker = isPicker();
        binding.ivCheck.setVisibility(picker && position == selectedPosition ? View.VISIBLE : View.GONE);
        if (listener == null) {
            return;
        }
        binding.llItem.setOnClickListener(new RowClickListener(this, position, item));
        if (kind == 1 && holder instanceof BoundItemHolder) {
            NasAppPhotoHeaderDvo dvo = (NasAppPhotoHeaderDvo) item;
            binding.btEdit.setOnClickListener(new PhotoHeaderClickListener(this, position, dvo, (BoundItemHolder) holder, (byte) 0));
            binding.btDelete.setOnClickListener(new PhotoHeaderClickListener(this, position, dvo, (BoundItemHolder) holder, (byte) 1));
        } else {
            binding.btEdit.setOnClickListener(new ChildViewClickListener(this, position, item));
            binding.btDelete.setOnClickListener(new ChildViewClickListener(this, position, item));
        }
    }

    /** The rename button of an album row. */
    public final void onPrimaryClick(int position, NasAppPhotoHeaderDvo item, BoundItemHolder holder) {
        listener.onItemChildClick(position, item, holder.binding.btEdit);
    }

    /** The delete button of an album row. */
    public final void onSecondaryClick(int position, NasAppPhotoHeaderDvo item, BoundItemHolder holder) {
        listener.onItemChildClick(position, item, holder.binding.btDelete);
    }

    /** A tap on the row itself. */
    public static final class RowClickListener implements View.OnClickListener {
        public final ListAdapterHolder adapter;
        public final int position;
        public final Object item;

        public RowClickListener(ListAdapterHolder adapter, int position, Object item) {
            this.adapter = adapter;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            adapter.listener.onItemClick(position, item);
        }
    }

    /** A tap on the rename or delete button of a playlist row; the view tells which. */
    public static final class ChildViewClickListener implements View.OnClickListener {
        public final ListAdapterHolder adapter;
        public final int position;
        public final Object item;

        public ChildViewClickListener(ListAdapterHolder adapter, int position, Object item) {
            this.adapter = adapter;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            adapter.listener.onItemChildClick(position, item, v);
        }
    }
}
