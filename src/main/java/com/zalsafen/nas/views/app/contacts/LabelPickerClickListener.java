/*
 * Opens a single-choice dialog listing the row's category labels with its current type checked,
 * and hands the user's pick to a FieldTypeDialogListener for the same activity and row.
 */
package com.zalsafen.nas.views.app.contacts;

import android.view.View;

import com.zalsafen.nas.R;

import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;

/**
 * Click listener that shows a type-picker dialog on a labeled row.
 */
public final class LabelPickerClickListener implements View.OnClickListener {
    public final AppContactsEditActivity activity;
    public final FieldViewHolder row;

    public LabelPickerClickListener(AppContactsEditActivity activity, FieldViewHolder vh) {
        this.activity = activity;
        this.row = vh;
    }

    @Override
    public void onClick(final View v) {
        AppContactsEditActivity.FieldCategory cat = this.row.category;
        // Labels are resolved in labelIds order, so dialog position i corresponds to labelIds[i],
        // and the row's typeIndex must be an index into that same array.
        String[] labels = new String[cat.labelIds.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = this.activity.getString(cat.labelIds[i]);
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
        builder.setTitle(R.string.hint_contact_type_picker);
        // single-choice list with the row's current type checked
        AlertParams params = builder.params;
        params.items = labels;
        params.onClickListener = new FieldTypeDialogListener(this.activity, this.row);
        params.checkedItem = this.row.typeIndex;
        params.isSingleChoice = true;
        builder.show();
    }
}
