/*
 * Drives one list whose row kind is fixed by the category byte: 0 call logs, 1 contacts, 2 notes,
 * and any other value SMS, with a footer row for viewType 1. onCreateViewHolder inflates the
 * category's layout and checks its child views before building a typed holder. onBindViewHolder
 * casts that holder back and fills it from the matching item in itemList. Each item object carries
 * its own selected flag: selectAll, deselectAll and invertSelection rewrite those flags and
 * refresh every row, and getSelectedItems reads them back. The selectionMode flag is read at bind
 * time to show or hide each row's checkbox, and the per-category click methods toggle a row's flag
 * in selection mode before forwarding the click to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.zalsafen.adapter.ScmFootItemHolder;
import com.zalsafen.adapter.ScmViewItemAdapter;
import com.zalsafen.adapter.ScmViewItemHolder;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.app.NasAppCallLogDvo;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.nas.dvo.app.NasAppNotesDvo;
import com.zalsafen.nas.dvo.app.NasAppSmsDvo;
import com.zalsafen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择条目适配器
 * <p>
 * 支持多选功能，适用于通话记录、联系人、备忘录、短信等列表场景
 */
public final class SelectableItemAdapter extends ScmViewItemAdapter {

    /**
     * 是否处于选择模式
     */
    public boolean selectionMode = false;

    /**
     * 列表类型：0 通话记录，1 联系人，2 备忘录，其他为短信
     */
    public final byte category;

    /**
     * Builds an adapter without passing a listener; while listener is null, onBindViewHolder
     * attaches no row click handler. The category is final, so the layout, holder type and item
     * type of this adapter stay fixed for its whole life.
     */
    public SelectableItemAdapter(byte category) {
        super();
        this.category = category;
    }

    /**
     * Hands the listener to the superclass; the click methods below call listener.onItemClick
     * directly, so they rely on it being set.
     */
    public SelectableItemAdapter(ScmViewItemListener listener,byte category) {
        super(listener);
        this.category = category;
    }

    /**
     * 反选所有项
     */
    public final void invertSelection() {
        // Categories 0, 1 and 2 have their own branches, and every other value goes to the SMS
        // branch. Each branch flips every item's flag and then refreshes all rows once, so the
        // visible checkboxes match the new state.
        switch (category) {
            // Each case casts itemList to its category's item type; the list must hold only that
            // type, or the loop throws ClassCastException on the first element of another type.
            case 0:
                for (NasAppCallLogDvo con : (List<NasAppCallLogDvo>) itemList) {
                    con.setSelected(!con.isSelected());
                }
                this.notifyDataSetChanged();
                break;

            case 1:
                for (NasAppContactsDvo con : (List<NasAppContactsDvo>) itemList) {
                    con.setSelected(!con.isSelected());
                }
                this.notifyDataSetChanged();
                break;

            case 2:
                for (NasAppNotesDvo con : (List<NasAppNotesDvo>) itemList) {
                    con.setSelected(!con.isSelected());
                }
                this.notifyDataSetChanged();
                break;
            // Category 3, 4 and higher, and any negative byte, all land here and are treated as
            // SMS items.
            default:
                for (NasAppSmsDvo con : (List<NasAppSmsDvo>) itemList) {
                    con.setSelected(!con.isSelected());
                }
                this.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 通话记录条目点击：选择模式下切换选中状态
     */
    public final void onCallLogItemClick(NasAppCallLogDvo dvo, BindingViewHolder3 holder, int position) {
        // In selection mode the flag is toggled and only this row's checkbox is updated in place,
        // with no list refresh; outside selection mode the flag is left alone.
        if (selectionMode) {
            dvo.setSelected(!dvo.isSelected());
            ((CheckBox) holder.binding.cbSelect).setChecked(dvo.isSelected());
        }
        // The listener is called on every click, with or without selection mode, so in selection
        // mode it receives the item after its flag has been toggled.
        listener.onItemClick(position, dvo);
    }

    /**
     * 联系人条目点击：选择模式下切换选中状态
     */
    public final void onContactItemClick(NasAppContactsDvo dvo, ContactViewHolder holder, int position) {
        // Same toggle-then-forward order as the call-log click, applied to a contact row and its
        // checkbox.
        if (selectionMode) {
            dvo.setSelected(!dvo.isSelected());
            ((CheckBox) holder.binding.cbSelect).setChecked(dvo.isSelected());
        }
        listener.onItemClick(position, dvo);
    }

    /**
     * 备忘录条目点击：选择模式下切换选中状态
     */
    public final void onNoteItemClick(NasAppNotesDvo dvo, NoteViewHolder holder, int position) {
        if (selectionMode) {
            dvo.setSelected(!dvo.isSelected());
            ((CheckBox) holder.binding.cbSelect).setChecked(dvo.isSelected());
        }
        listener.onItemClick(position, dvo);
    }

    /**
     * 短信条目点击：选择模式下切换选中状态
     */
    public final void onSmsItemClick(NasAppSmsDvo dvo, SmsViewHolder holder, int position) {
        if (selectionMode) {
            dvo.setSelected(!dvo.isSelected());
            ((CheckBox) holder.binding.cbSelect).setChecked(dvo.isSelected());
        }
        listener.onItemClick(position, dvo);
    }

    /**
     * 获取所有数据项
     *
     * @return 数据项列表
     */
    @Override
    public final List getItems() {
        // Categories 0, 2 and 3 return itemList itself, so callers see the adapter's live list and
        // any change they make to it changes the adapter's data. Category 1 and every other value
        // use ScmViewItemAdapter.getItems instead. Here 3 takes the itemList branch, while 4 and
        // above take the superclass branch, although elsewhere in this class both are handled as
        // SMS.
        return switch (category) {
            case 0 -> itemList;
            case 2 -> itemList;
            case 3 -> itemList;
            default -> super.getItems();
        };
    }

    /**
     * 全选所有项
     */
    public final void selectAll() {
        // Sets every flag in the category's item list to true, then refreshes all rows once at the
        // end. Calling it twice leaves the same state.
        switch (category) {
            case 0:
                for (NasAppCallLogDvo con : (List<NasAppCallLogDvo>) itemList) {
                    con.setSelected(true);
                }
                this.notifyDataSetChanged();
                break;

            case 1:
                for (NasAppContactsDvo con : (List<NasAppContactsDvo>) itemList) {
                    con.setSelected(true);
                }
                this.notifyDataSetChanged();
                break;

            case 2:
                for (NasAppNotesDvo con : (List<NasAppNotesDvo>) itemList) {
                    con.setSelected(true);
                }
                this.notifyDataSetChanged();
                break;
            default:
                for (NasAppSmsDvo con : (List<NasAppSmsDvo>) itemList) {
                    con.setSelected(true);
                }
                this.notifyDataSetChanged();
                break;
        }

    }

    /**
     * 取消全选
     */
    public final void deselectAll() {
        // Counterpart of selectAll that writes false to every flag; afterwards getSelectedItems
        // returns an empty list.
        switch (category) {
            case 0:
                for (NasAppCallLogDvo con : (List<NasAppCallLogDvo>) itemList) {
                    con.setSelected(false);
                }
                this.notifyDataSetChanged();
                break;

            case 1:
                for (NasAppContactsDvo con : (List<NasAppContactsDvo>) itemList) {
                    con.setSelected(false);
                }
                this.notifyDataSetChanged();
                break;

            case 2:
                for (NasAppNotesDvo con : (List<NasAppNotesDvo>) itemList) {
                    con.setSelected(false);
                }
                this.notifyDataSetChanged();
                break;
            default:
                for (NasAppSmsDvo con : (List<NasAppSmsDvo>) itemList) {
                    con.setSelected(false);
                }
                this.notifyDataSetChanged();
                break;
        }

    }

    /**
     * 获取已选中的数据项
     *
     * @return 选中项列表
     */
    public final  ArrayList getSelectedItems() {
        // Builds a new ArrayList on each call, in itemList order, holding the same item objects.
        // Changing a returned item's fields therefore changes the adapter's data, while adding to
        // or removing from the returned list does not. Example: flags false, true, true in
        // itemList give a two-element list of the second and third items.
        return switch (category) {
            case 0 -> {
                ArrayList<NasAppCallLogDvo> selected = new ArrayList<>();
                for (NasAppCallLogDvo item : (List<NasAppCallLogDvo>) itemList) {
                    if (item.isSelected()) {
                        selected.add(item);
                    }
                }
                // An empty itemList, or one with no selected items, yields an empty list, not
                // null.
                yield selected;
            }
            case 1 -> {
                ArrayList<NasAppContactsDvo> selected = new ArrayList<>();
                for (NasAppContactsDvo item : (List<NasAppContactsDvo>) itemList) {
                    if (item.isSelected()) {
                        selected.add(item);
                    }
                }
                yield selected;
            }

            case 2 -> {
                ArrayList<NasAppNotesDvo> selected = new ArrayList<>();
                for (NasAppNotesDvo item : (List<NasAppNotesDvo>) itemList) {
                    if (item.isSelected()) {
                        selected.add(item);
                    }
                }
                yield selected;
            }
            default -> {
                ArrayList<NasAppSmsDvo> selected = new ArrayList<>();
                for (NasAppSmsDvo item : (List<NasAppSmsDvo>) itemList) {
                    if (item.isSelected()) {
                        selected.add(item);
                    }
                }
                yield selected;
            }
        };

    }

    @Override
    public final void onBindViewHolder(ScmViewItemHolder holder, final int position) {
        // Positions outside 0 to getItemCount() minus 1 are ignored without touching the holder;
        // with a count of 5, position 5 or -1 returns at once.
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        // The footer is checked before the category switch because it has no item to cast; it only
        // reflects mLoadState, which this class never sets.
        if (holder instanceof ScmFootItemHolder) {
            ((ScmFootItemHolder) holder).changeStatus(mLoadState);
            // Returning here skips the checkbox and click setup, so a footer row never gets an
            // item click handler.
            return;
        }

        // Each case casts the holder to the type onCreateViewHolder builds for the same category
        // and casts the item at position to the matching item type. The two switches must stay in
        // step, or these casts fail.
        switch (category) {
            case 0:
                BindingViewHolder3 callLogHolder = (BindingViewHolder3) holder;
                final NasAppCallLogDvo cDvo = (NasAppCallLogDvo) itemList.get(position);

                // 设置显示名称（优先使用联系人姓名，否则使用号码）
                String displayName = cDvo.getName();
                // A null or empty name falls back to the number, so an unsaved number appears in
                // both the name field and the number field.
                if (displayName == null || displayName.isEmpty()) {
                    displayName = cDvo.getNumber();
                }
                ((TextView) callLogHolder.binding.tvName).setText(displayName);

                // 设置号码
                ((TextView) callLogHolder.binding.tvNumber).setText(cDvo.getNumber());
                CheckBox callLogCb = (CheckBox) callLogHolder.binding.cbSelect;

                // 设置通话类型
                ((TextView) callLogHolder.binding.tvType).setText(cDvo.getTypeName());

                // 设置通话时长
                ((TextView) callLogHolder.binding.tvDuration).setText(cDvo.getDurationText());

                // 设置通话时间
                callLogHolder.binding.tvDate.setText(TimeUtils.format(cDvo.getDate()));

                // 多选模式下显示复选框
                if (selectionMode) {
                    // Visibility, checked state and listener are all reset on every bind in
                    // selection mode, so a reused row carries nothing over from the item it showed
                    // before.
                    callLogCb.setVisibility(View.VISIBLE);
                    // Rows are reused, so the listener must be cleared first. Without this,
                    // setChecked would fire the listener left over from the previous item and
                    // report a change for that item.
                    callLogCb.setOnCheckedChangeListener(null);
                    callLogCb.setChecked(cDvo.isSelected());
                    // A new listener is attached only after the state is restored, so restoring
                    // the state does not trigger it.
                    callLogCb.setOnCheckedChangeListener(new CheckChangeListener(cDvo,category));
                } else {
                    // GONE hides the checkbox without changing the item's flag, so turning
                    // selection mode back on and rebinding shows the earlier checks again.
                    callLogCb.setVisibility(View.GONE);
                }

                // 设置点击事件
                if (listener != null) {
                    // A new click handler is made on each bind so the item and position it holds
                    // match this bind; it also receives the adapter itself.
                    callLogHolder.itemView.setOnClickListener(new MusicChildClickListener(this,cDvo,callLogHolder, position,category));
                }
                break;

            case 1:
                ContactViewHolder contactHolder = (ContactViewHolder) holder;
                final NasAppContactsDvo conDvo = (NasAppContactsDvo) itemList.get(position);

                // 获取控件
                TextView tvContactName = (TextView) contactHolder.binding.tvContactName;
                TextView tvContactPhone = (TextView) contactHolder.binding.tvContactPhone;
                TextView tvSource = (TextView) contactHolder.binding.tvSource;
                CheckBox contactCb = (CheckBox) contactHolder.binding.cbSelect;

                // 设置联系人姓名
                tvContactName.setText(conDvo.getName());

                // 设置电话号码
                tvContactPhone.setText(conDvo.getDisplayPhone());

                // 设置来源
                String source = conDvo.getSource();
                // The source label is shown only for non-null, non-empty text. The GONE branch is
                // needed because a reused row may still show the label of its last item.
                if (source != null && !source.isEmpty()) {
                    tvSource.setVisibility(View.VISIBLE);
                    tvSource.setText(source);
                } else {
                    tvSource.setVisibility(View.GONE);
                }

                // 多选模式下显示复选框
                if (selectionMode) {
                    contactCb.setVisibility(View.VISIBLE);
                    contactCb.setOnCheckedChangeListener(null);
                    contactCb.setChecked(conDvo.isSelected());
                    contactCb.setOnCheckedChangeListener(new CheckChangeListener(conDvo,category));
                } else {
                    contactCb.setVisibility(View.GONE);
                }

                // 设置点击事件
                if (listener != null) {
                    contactHolder.itemView.setOnClickListener(new MusicChildClickListener(this,conDvo, contactHolder, position,category));
                }
                break;

            case 2:
                NoteViewHolder folderHolder = (NoteViewHolder) holder;
                final NasAppNotesDvo noteDvo = (NasAppNotesDvo) itemList.get(position);
                View itemView = folderHolder.itemView;
                FolderBinding binding = folderHolder.binding;
                // The context is taken from the row view and is used only to read the
                // untitled-note string below.
                Context context = itemView.getContext();
                TextView tvTitle = (TextView) binding.tvTitle;
                View vPriorityBar = binding.vPriorityBar;
                TextView sourceTextView = (TextView) binding.tvSource;
                CheckBox cb = (CheckBox) binding.cbSelect;

                // 设置标题
                String title = noteDvo.getTitle();
                // A null or empty title is replaced by the untitled label resource, read through
                // the row's context.
                if (title == null || title.isEmpty()) {
                    title = context.getString(R.string.label_note_untitled);
                }
                tvTitle.setText(title);

                // 设置内容预览
                binding.tvContent.setText(noteDvo.getContentPreview());

                // 设置修改时间
                binding.tvDate.setText(TimeUtils.format(noteDvo.getModifyTime()));

                // 置顶标识
                if (noteDvo.isPinned()) {
                    ((ImageView) binding.ivPinned).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) binding.ivPinned).setVisibility(View.GONE);
                }

                // 设置来源标签
                if (noteDvo.getSource() != null && !noteDvo.getSource().isEmpty()) {
                    sourceTextView.setVisibility(View.VISIBLE);
                    sourceTextView.setText(noteDvo.getSource());
                } else {
                    sourceTextView.setVisibility(View.GONE);
                }

                // 设置优先级颜色
                if (noteDvo.isPinned()) {
                    // A pinned note takes the pinned bar before its priority is looked at, so a
                    // pinned note with priority 2 still gets the pinned drawable. Unpinned notes
                    // map priority 2 to high, 1 to normal, and any other value, such as 0 or 3, to
                    // the default drawable.
                    vPriorityBar.setBackgroundResource(R.drawable.bg_notes_priority_pinned);
                } else if (noteDvo.getPriority() == 2) {
                    vPriorityBar.setBackgroundResource(R.drawable.bg_notes_priority_high);
                } else if (noteDvo.getPriority() == 1) {
                    vPriorityBar.setBackgroundResource(R.drawable.bg_notes_priority_normal);
                } else {
                    vPriorityBar.setBackgroundResource(R.drawable.bg_notes_priority_default);
                }

                // 多选模式下显示复选框
                if (selectionMode) {
                    cb.setVisibility(View.VISIBLE);
                    cb.setOnCheckedChangeListener(null);
                    cb.setChecked(noteDvo.isSelected());
                    cb.setOnCheckedChangeListener(new CheckChangeListener(noteDvo,category));
                } else {
                    cb.setVisibility(View.GONE);
                }

                // 设置点击事件
                if (listener != null) {
                    folderHolder.itemView.setOnClickListener(new MusicChildClickListener(this,noteDvo, folderHolder, position,(byte) 3));
                }
                break;

            default:
                SmsViewHolder smsHolder = (SmsViewHolder) holder;
                // Reached for every category other than 0, 1 and 2, so the holder must be the
                // SmsViewHolder built by onCreateViewHolder's default branch.
                final NasAppSmsDvo dvo = (NasAppSmsDvo) itemList.get(position);

                // 获取控件
                TextView tvAddress = (TextView) smsHolder.binding.tvSmsAddress;
                TextView tvBody = (TextView) smsHolder.binding.tvSmsBody;
                TextView tvSourcePlayer = (TextView) smsHolder.binding.tvSource;
                CheckBox cbSelect = (CheckBox) smsHolder.binding.cbSelect;

                // 设置联系人/号码
                tvAddress.setText(dvo.getAddress());

                tvBody.setText(dvo.getBodyPreview());

                // 设置时间
                ((TextView) smsHolder.binding.tvSmsDate).setText(TimeUtils.format(dvo.getDate()));

                // 设置来源
                String sourcePlayer = dvo.getSource();
                // As with contacts, the else branch hides a label that a reused row may still show
                // from its previous item.
                if (sourcePlayer != null && !sourcePlayer.isEmpty()) {
                    tvSourcePlayer.setVisibility(View.VISIBLE);
                    tvSourcePlayer.setText(sourcePlayer);
                } else {
                    tvSourcePlayer.setVisibility(View.GONE);
                }

                // 多选模式下显示复选框
                if (selectionMode) {
                    cbSelect.setVisibility(View.VISIBLE);
                    cbSelect.setOnCheckedChangeListener(null);
                    cbSelect.setChecked(dvo.isSelected());
                    cbSelect.setOnCheckedChangeListener(new CheckChangeListener(dvo,(byte) 3));
                } else {
                    cbSelect.setVisibility(View.GONE);
                }

                // 设置点击事件
                if (listener != null) {
                    smsHolder.itemView.setOnClickListener(new MusicChildClickListener(this,dvo, smsHolder, position,(byte) 5));
                }
                break;
        }

    }

    /**
     * 创建 ViewHolder；viewType 为 1 时为底部加载条目，布局缺少控件时上报并返回 null
     */
    @Override
    public final ScmViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both this switch and the one in onBindViewHolder choose a branch by category. viewType
        // only separates the footer (1) from the item row (any other value) within each category.
        // A null result means the inflated layout lacked a required child, and that child's id is
        // reported before null is returned.
        return switch (category) {
            case 0 -> {
                if (viewType == 1) {
                    FootBinding cd = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                   yield new ScmFootItemHolder(cd);
                } else {
                    View view = ConcatHelper.inflate(parent,R.layout.item_app_call_log, parent, false);
                    // i holds the id being checked, so the report can name a missing view. Each
                    // successful lookup moves i to the next id, and a null leaves i on the missing
                    // one. Example: if tv_date is missing, i keeps its start value tv_date; if
                    // cb_select is missing, the else branch sets i to cb_select.
                    int i = R.id.tv_date;
                     CheckBox callLogCb = (CheckBox) ViewFinder.findChildViewById(R.id.cb_select, view);
                    if (callLogCb != null) {
                     TextView tvDate = (TextView) ViewFinder.findChildViewById(R.id.tv_date, view);
                     if (tvDate != null) {
                         i = R.id.tv_duration;
                         TextView tvDuration = (TextView) ViewFinder.findChildViewById(R.id.tv_duration, view);
                         if (tvDuration != null) {
                             i = R.id.tv_name;
                             final TextView tv_name = (TextView) ViewFinder.findChildViewById(R.id.tv_name, view);

                             if (tv_name != null) {
                                 i = R.id.tv_number;
                                 TextView tvNumber = (TextView) ViewFinder.findChildViewById(R.id.tv_number, view);
                                 if (tvNumber != null) {
                                 i = R.id.tv_type;
                                     TextView tvType = (TextView) ViewFinder.findChildViewById(R.id.tv_type, view);
                                     if (tvType != null) {
                                         FileItemBinding cd = new FileItemBinding((ConstraintLayout) view, callLogCb, tvDate,
                                                 tvDuration, tv_name, tvNumber,tvType);
                                         yield new BindingViewHolder3(cd);
                                     }
                                 }
                             }
                         }
                     }
                    } else {
                        i = R.id.cb_select;
                    }
                    // Reached only when some lookup returned null, because the holder is yielded
                    // only from the innermost branch. getResourceName turns the id into its
                    // resource name for the report.
                    ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
                    yield null;
                }
            }
            case 1 -> {
                if (viewType == 1) {
                    FootBinding cd = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    yield new ScmFootItemHolder(cd);
                } else {
                    View view = ConcatHelper.inflate(parent,R.layout.item_app_contacts, parent, false);
                    // Contacts start i at ll_item and check cb_select, iv_contact_icon, ll_item,
                    // tv_contact_name, tv_contact_phone and tv_source in that order.
                    // iv_contact_icon and ll_item are checked only for presence and are not passed
                    // to AlbumBinding.
                    int i = R.id.ll_item;
                    CheckBox contactCb = (CheckBox) ViewFinder.findChildViewById(R.id.cb_select, view);
                    if (contactCb != null) {
                        ImageView ivContactIcon = (ImageView) ViewFinder.findChildViewById(R.id.iv_contact_icon, view);
                        if (ivContactIcon != null) {
                            LinearLayout llItem = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_item, view);
                            if (llItem != null) {
                                i = R.id.tv_contact_name;
                                final TextView tv_contact_name = (TextView) ViewFinder.findChildViewById(R.id.tv_contact_name, view);

                                if (tv_contact_name != null) {
                                    i = R.id.tv_contact_phone;
                                    TextView tvContactPhone = (TextView) ViewFinder.findChildViewById(R.id.tv_contact_phone, view);
                                    if (tvContactPhone != null) {

                                        TextView tvSourcePlayer = (TextView) ViewFinder.findChildViewById(R.id.tv_source, view);
                                        if (tvSourcePlayer != null) {
                                            AlbumBinding cd = new AlbumBinding((LinearLayout) view, contactCb, tv_contact_name, tvContactPhone,
                                                    tvSourcePlayer);
                                            yield new ContactViewHolder(cd);
                                        }
                                        // Reached only when tv_source was null, because a found
                                        // tv_source yields the holder above; i still held
                                        // tv_contact_phone, so it is moved to tv_source for the
                                        // report.
                                        i = R.id.tv_source;
                                    }
                                }
                            }
                        } else {
                            i = R.id.iv_contact_icon;
                        }
                    } else {
                        i = R.id.cb_select;
                    }
                    ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
                    yield null;
                }
            }
            case 2 -> {
                if (viewType == 1) {
                    FootBinding cd = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    yield new ScmFootItemHolder(cd);
                } else {
                    View view = ConcatHelper.inflate(parent,R.layout.item_app_notes, parent, false);
                    // Notes check card_note, cb_select, iv_pinned, ll_content, tv_content,
                    // tv_date, tv_source, tv_title and v_priority_bar in that order. card_note and
                    // ll_content are checked only for presence and are not stored in
                    // FolderBinding, whose root is the inflated view itself.
                    int i = R.id.card_note;
                    MaterialCardView cardNote = (MaterialCardView) ViewFinder.findChildViewById(R.id.card_note, view);

                    if (cardNote != null) {
                        i = R.id.cb_select;
                         CheckBox noteCb = (CheckBox) ViewFinder.findChildViewById(R.id.cb_select, view);
                         if (noteCb != null) {
                         i = R.id.iv_pinned;
                         ImageView ivPinned = (ImageView) ViewFinder.findChildViewById(R.id.iv_pinned, view);
                         if (ivPinned != null) {
                             i = R.id.ll_content;
                             ConstraintLayout llContent = (ConstraintLayout) ViewFinder.findChildViewById(R.id.ll_content, view);
                             if (llContent != null) {
                                 i = R.id.tv_content;
                                 TextView tvContent = (TextView) ViewFinder.findChildViewById(R.id.tv_content, view);
                                 if (tvContent != null) {
                                     i = R.id.tv_date;
                                     TextView tvDate = (TextView) ViewFinder.findChildViewById(R.id.tv_date, view);
                                     if (tvDate != null) {
                                         TextView tvSourceTextView = (TextView) ViewFinder.findChildViewById(R.id.tv_source, view);

                                         if (tvSourceTextView != null) {
                                             i = R.id.tv_title;
                                             final TextView tvTitle = (TextView) ViewFinder.findChildViewById(R.id.tv_title, view);

                                             if (tvTitle != null) {
                                                 i = R.id.v_priority_bar;
                                                 View vPriorityBar = ViewFinder.findChildViewById(R.id.v_priority_bar, view);
                                                 if (vPriorityBar != null) {
                                                     FolderBinding cd = new FolderBinding((ConstraintLayout) view, noteCb,
                                                             ivPinned, tvContent, tvDate,tvSourceTextView, tvTitle, vPriorityBar);
                                                     yield new NoteViewHolder(cd);
                                                 }
                                             }
                                         }else{
                                             // tv_source needs its own else branch because i is
                                             // not moved to tv_source before the lookup. Without
                                             // it, a missing tv_source would be reported as
                                             // tv_date.
                                             i = R.id.tv_source;
                                         }
                                     }
                                 }
                             }
                         }
                         }
                    }
                    ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
                    yield null;
                }
            }
            default -> {
                if (viewType == 1) {
                    FootBinding cd = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    yield new ScmFootItemHolder(cd);
                } else {
                    View view = ConcatHelper.inflate(parent,R.layout.item_app_sms, parent, false);
                    // SMS sets i to cb_select before the lookup and again when the lookup returns
                    // null, so a missing checkbox is reported as cb_select. iv_sms_icon and
                    // ll_item are checked only for presence; AppGtdBinding takes the root,
                    // checkbox, address, body, date and source views.
                    int i = R.id.cb_select;
                    CheckBox smsCb = (CheckBox) ViewFinder.findChildViewById(R.id.cb_select, view);
                    if (smsCb == null) {
                        i = R.id.cb_select;
                    } else {
                        i = R.id.iv_sms_icon;
                        ImageView ivSmsIcon = (ImageView) ViewFinder.findChildViewById(R.id.iv_sms_icon, view);
                        if (ivSmsIcon != null) {
                            // ll_item is looked up while i still holds iv_sms_icon, which is why
                            // the else branch below resets i to ll_item.
                            LinearLayout llItem = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_item, view);
                            if (llItem != null) {

                                i = R.id.tv_sms_address;
                                final TextView tv_sms_address = (TextView) ViewFinder.findChildViewById(R.id.tv_sms_address, view);
                                if (tv_sms_address != null) {
                                    i = R.id.tv_sms_body;
                                    TextView tvSmsBody = (TextView) ViewFinder.findChildViewById(R.id.tv_sms_body, view);
                                    if (tvSmsBody != null) {
                                        i = R.id.tv_sms_date;
                                        TextView tvSmsDate = (TextView) ViewFinder.findChildViewById(R.id.tv_sms_date, view);
                                        if (tvSmsDate != null) {
                                            TextView tvSourcePlayer = (TextView) ViewFinder.findChildViewById(R.id.tv_source, view);
                                            if (tvSourcePlayer == null) {
                                                i = R.id.tv_source;
                                            } else {
                                                AppGtdBinding cd = new AppGtdBinding((LinearLayout) view, smsCb, tv_sms_address, tvSmsBody,
                                                        tvSmsDate, tvSourcePlayer);
                                                yield new SmsViewHolder(cd);

                                            }
                                        }
                                    }
                                }
                            }else{
                                i = R.id.ll_item;
                            }
                        }
                    }
                    // Same report-then-null path as the other categories, reached from any null
                    // lookup above.
                    ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
                    yield null;
                }
            }
        };
    }

}
