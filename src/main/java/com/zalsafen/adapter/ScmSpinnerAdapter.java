/*
 * Feeds a spinner from a list of ScmSpinnerItem entries, each a value, a label and an optional
 * image resource id. The closed row is built by getView from the scm_spinner_item layout, through
 * a ScmSpinnerHolder kept in the view's tag. Drop-down rows come from createViewFromResource with
 * whatever layout mResource holds, which only needs a tv_label TextView. Each add, remove and
 * clear call changes the list and then calls notifyDataSetChanged so the spinner redraws.
 */
package com.zalsafen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsafen.nas.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logs;

public class ScmSpinnerAdapter<T> extends BaseAdapter {

    // region private variable

    private final Context context;

    /**
     * Sets whether getView shows the image or hides it with GONE; drop-down rows ignore it.
     */
    private boolean imageVisible = false;

    /**
     * Image resource used when an item has none; only values above 0 take effect in getView.
     */
    private int imageDefault = 0;

    private final List<ScmSpinnerItem<T>> items = new ArrayList<>();

    /**
     * Layout for drop-down rows; a constructor or setDropDownViewResource sets it.
     */
    private int mResource;

    private final LayoutInflater mInflater;

    // endregion

    // region private method

    private View createViewFromResource(LayoutInflater inflater, int position, View convertView, ViewGroup parent, int resource) {
        TextView text;

        // A recycled row is reused as is; a new one takes parent's layout params but is not added
        // to it.
        if (convertView == null)
            convertView = inflater.inflate(resource, parent, false);

        try {
            text = convertView.findViewById(R.id.tv_label);
            // A layout without tv_label fails with an exception rather than showing an empty row.
            if (text == null)
                throw new RuntimeException("Failed to find view with ID " + context.getResources().getResourceName(R.id.tv_label) + " in item layout");
        } catch (ClassCastException e) {
            // A tv_label that is not a TextView makes the generic findViewById assignment throw
            // ClassCastException, which is logged, and null is returned for the row.
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            Logs.logError("ArrayAdapter requires the resource ID to be a TextView", e);
            return null;
        }

        ScmSpinnerItem<T> item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.getLabel());
        }

        return convertView;
    }

    // endregion

    // region public method

    public void add(T value, String label, int image) {
        ScmSpinnerItem<T> item = new ScmSpinnerItem<>();

        item.setLabel(label);
        item.setValue(value);
        item.setImage(image);

        add(item);
    }

    public void add(T value, String label) {
        ScmSpinnerItem<T> item = new ScmSpinnerItem<>();

        item.setLabel(label);
        item.setValue(value);

        add(item);
    }

    /**
     * Appends and redraws; duplicates are kept.
     */
    public void add(ScmSpinnerItem<T> item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * index must be between 0 and getCount(), otherwise List.add throws.
     */
    public void add(int index, ScmSpinnerItem<T> item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(mInflater, position, convertView, parent, mResource);
    }

    public int getImageDefault() {
        return imageDefault;
    }

    /**
     * Linear scan that compares with ==, so a value matches only the same instance, not an equal
     * one; the first match wins. Example: values A, B, A searched for A give 0.
     */
    public int getIndexByValue(T value, int defaultIndex) {
        int i;

        for (i = 0; i < items.size(); i++) {
            if (items.get(i).getValue() == value) {
                return i;
            }
        }

        return defaultIndex;
    }

    /**
     * Returns -1 when no item holds the value.
     */
    public int getIndexByValue(T value) {
        return getIndexByValue(value, -1);
    }

    @Override
    public ScmSpinnerItem<T> getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public ScmSpinnerItem<T> getItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScmSpinnerHolder holder;

        // A new row gets a holder that stores itself in the tag; a recycled row reads it back,
        // which requires convertView to have been made here.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.scm_spinner_item, null);
            holder = new ScmSpinnerHolder(convertView);
        } else {
            holder = (ScmSpinnerHolder) convertView.getTag();
        }

        holder.image.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
        // The default image goes on first so it stays when the item has none of its own.
        if (imageDefault > 0) holder.image.setImageResource(imageDefault);

        ScmSpinnerItem<T> item = items.get(position);
        if (item != null) {
            // The item's image replaces the default when above 0; with no default the item's id is
            // set even when 0. Example: default 5 and item 0 keeps 5; default 0 and item 0 passes
            // 0.
            if (item.getImage() > 0 || imageDefault <= 0) holder.image.setImageResource(item.getImage());
            holder.label.setText(item.getLabel());
        }

        return convertView;
    }

    public boolean isImageVisible() {
        return this.imageVisible;
    }

    public void remove(int index) {
        // An index out of range makes List.remove throw.
        items.remove(index);
        notifyDataSetChanged();
    }

    public void remove(ScmSpinnerItem<T> item) {
        // Removes the first equal item if there is one, and redraws either way.
        items.remove(item);
        notifyDataSetChanged();
    }

    public void setDropDownViewResource(int resource) {
        // Applies only to drop-down rows made after the call; nothing is notified.
        this.mResource = resource;
    }

    public void setImageDefault(int value) {
        this.imageDefault = value;
    }

    public void setImageVisible(boolean value) {
        this.imageVisible = value;
    }

    // endregion

    // region constructors

    public ScmSpinnerAdapter(Context context) {
        this.context = context;

        // With no resource given, drop-down rows use the same layout as the closed row.
        this.mResource = R.layout.scm_spinner_item;
        this.mInflater = LayoutInflater.from(context);
    }

    public ScmSpinnerAdapter(Context context, int resource) {
        this.context = context;

        this.mResource = resource;
        this.mInflater = LayoutInflater.from(context);
    }

    public ScmSpinnerAdapter(Context context, int resource, boolean imageVisible) {
        this.context = context;

        this.mResource = resource;
        this.imageVisible = imageVisible;
        this.mInflater = LayoutInflater.from(context);
    }

    // endregion

}
