/*
 * Base RecyclerView adapter that keeps a list of items and can show one footer row after them.
 * getItemCount and getItemViewType together put the footer at the last position while _showFooter
 * is set. setLoadState records the footer's state and can refresh that position. add and addAll
 * change the list without notifying observers, while clear, remove and set do notify.
 */
package com.zalsafen.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ScmViewItemAdapter<T> extends RecyclerView.Adapter<ScmViewItemHolder> {

    // region constants

    public static final int LOAD_STATE_HIDDEN = 0;

    public static final int LOAD_STATE_LOADING = 1;

    public static final int LOAD_STATE_NOMORE = 2;

    protected static final int VIEW_TYPE_ITEM = 0;

    protected static final int VIEW_TYPE_FOOTER = 1;

    // endregion

    // region private variable

    protected final List<T> itemList = new ArrayList<>();

    /**
     * Stays LOAD_STATE_NOMORE until setLoadState changes it.
     */
    protected int mLoadState = LOAD_STATE_NOMORE;

    private boolean _showFooter = true;

    // endregion

    // region protected variable

    protected ScmViewItemListener<T> listener;

    // endregion

    // region public methods

    public void add(int index, T obj) {
        // An index equal to the size appends; indexes out of range are ignored silently, and no
        // notify is sent.
        if (index < 0 || index > itemList.size()) return;
        itemList.add(index, obj);
    }

    public void add(T obj) {
        itemList.add(obj);
    }

    public void addAll(Collection<T> items, boolean remove) {
        // With remove true the list is replaced rather than extended; observers are not notified
        // either way.
        if (remove) itemList.clear();
        itemList.addAll(items);
    }

    public void addAll(Collection<T> items) {
        addAll(items, false);
    }

    public void clear() {
        itemList.clear();
        notifyDataSetChanged();
    }

    public T getItemAt(int index) {
        if (index < itemList.size() && index >= 0) {
            return itemList.get(index);
        } else return null;
    }

    @Override
    public int getItemCount() {
        // The footer adds one row after the items. Example: 3 items with the footer give 4, footer
        // at position 3; with no items the footer alone sits at position 0.
        return _showFooter ? itemList.size() + 1 : itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (_showFooter && position == getItemCount() - 1)
            return VIEW_TYPE_FOOTER;
        else
            return VIEW_TYPE_ITEM;
    }

    public List<T> getItems() {
        // Returns the live list, so changes made through it bypass notification.
        return itemList;
    }

    @Override
    public void onBindViewHolder(ScmViewItemHolder holder, int position) {
    }

    /**
     * 創建RecycleView中Item顯示用的即原有getView方法
     */
    @Override
    public ScmViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public boolean isShowFooter() {
        return _showFooter;
    }

    public void remove(int index) {
        if (index < 0 || index >= itemList.size()) return;
        itemList.remove(index);
        notifyDataSetChanged();
    }

    public void set(int index, T obj) {
        if (index < 0 || index >= itemList.size()) return;
        itemList.set(index, obj);
        // List index equals adapter position because the footer comes after all items.
        notifyItemChanged(index);
    }

    public void setLoadState(int loadState, boolean force) {
        this.mLoadState = loadState;

        if (force) {
            // With force, refreshes the last adapter position, which is the footer only while it
            // is shown; otherwise it is the last item.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setShowFooter(boolean value) {
        // Nothing is notified; the row count changes on the next getItemCount call.
        _showFooter = value;
    }

    // endregion

    // region constructors

    public ScmViewItemAdapter(ScmViewItemListener<T> listener) {
        this.listener = listener;
    }

    public ScmViewItemAdapter() {
    }

    // endregion

}
