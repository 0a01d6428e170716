/*
 * Holds the image and label views of one spinner row and puts itself in the row's tag, so getView
 * can reuse it on recycled rows.
 */
package com.zalsafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsafen.nas.R;

public class ScmSpinnerHolder {

    // region public variable

    public ImageView image;

    public TextView label;

    // endregion

    // region constructors

    public ScmSpinnerHolder(View view) {
        image = view.findViewById(R.id.iv_image);
        label = view.findViewById(R.id.tv_label);

        view.setTag(this);
    }

    // endregion

}
