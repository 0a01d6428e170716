/*
 * View holder that only wraps the row view, used as the holder type of ScmViewItemAdapter.
 */
package com.zalsafen.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScmViewItemHolder extends RecyclerView.ViewHolder {

    // region constructors

    public ScmViewItemHolder(View itemView) {
        super(itemView);
    }

    // endregion

}
