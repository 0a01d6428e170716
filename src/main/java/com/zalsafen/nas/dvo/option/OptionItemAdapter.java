/*
 * Turns a list of OptionDvo into option_item rows. onCreateViewHolder inflates the layout and
 * gathers its four child views into an OptionItemBinding held by an OptionItemHolder.
 * onBindViewHolder then copies one OptionDvo onto those views and wires an optional click
 * callback.
 */
package com.zalsafen.nas.dvo.option;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsafen.adapter.ScmViewItemAdapter;
import com.zalsafen.adapter.ScmViewItemHolder;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.nas.R;

import unnamed.ErrorReporter;
import unnamed.ConcatHelper;
import unnamed.OptionItemBinding;
import unnamed.ViewFinder;

public class OptionItemAdapter extends ScmViewItemAdapter<OptionDvo> {

    public OptionItemAdapter() {}

    public OptionItemAdapter(ScmViewItemListener<OptionDvo> listener) {
        super(listener);
    }

    @Override
    public ScmViewItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ConcatHelper.inflate(parent, R.layout.option_item, parent, false);
        // id of the first child view that could not be found
        int missingId = R.id.iv_option_icon;
        // Before each lookup, missingId is moved to that view's id, so when a lookup fails it
        // already names the view not found. For example, a missing tv_option_label leaves
        // missingId at R.id.tv_option_label.
        ImageView ivOptionIcon = (ImageView) ViewFinder.findChildViewById(R.id.iv_option_icon, view);
        if (ivOptionIcon != null) {
            missingId = R.id.iv_option_more;
            ImageView ivOptionMore = (ImageView) ViewFinder.findChildViewById(R.id.iv_option_more, view);
            if (ivOptionMore != null) {
                missingId = R.id.tv_option_label;
                TextView tvOptionLabel = (TextView) ViewFinder.findChildViewById(R.id.tv_option_label, view);
                if (tvOptionLabel != null) {
                    missingId = R.id.tv_option_value;
                    TextView tvOptionValue = (TextView) ViewFinder.findChildViewById(R.id.tv_option_value, view);
                    if (tvOptionValue != null) {
                        // The binding needs the inflated root to be a LinearLayout; any other root
                        // type fails this cast.
                        OptionItemBinding binding = new OptionItemBinding((LinearLayout) view, ivOptionIcon, ivOptionMore, tvOptionLabel, tvOptionValue);
                        return new OptionItemHolder(binding);
                    }
                }
            }
        }
        // Reached only when a child view was missing. The resource name of missingId goes into the
        // report, and null is returned if fail does not throw.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ScmViewItemHolder holder, int position) {
        // Positions outside the list are ignored, leaving the holder's views as they were.
        if (0 <= position && position < getItemCount()) {
            OptionItemHolder handler = (OptionItemHolder) holder;
            OptionDvo optionDvo = itemList.get(position);
            handler.binding.ivOptionIcon.setImageResource(optionDvo.getIcon());
            handler.binding.ivOptionIcon.setVisibility(optionDvo.getIconVisibility());
            handler.binding.tvOptionLabel.setText(optionDvo.getLabel());
            handler.binding.tvOptionValue.setText(optionDvo.getValue());
            handler.binding.tvOptionValue.setVisibility(optionDvo.getValueVisibility());
            handler.binding.ivOptionMore.setImageResource(optionDvo.getMore());
            handler.binding.ivOptionMore.setVisibility(optionDvo.getMoreVisibility());

            if (null != listener) {
                // The lambda captures this bind's position and item, so a click reports the values
                // from the latest bind of this holder.
                handler.itemView.setOnClickListener(v -> {
                    listener.onItemClick(position, optionDvo);
                });
            }
        }
    }
}
