/*
 * Deletes one field row from an edit form's container and from its rows list, then repairs the
 * form around it. The trailing divider is dropped and remove-button visibility is recomputed. If
 * no rows remain, a new empty row is added.
 */
package com.zalsafen.nas.views.app.contacts;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/** Removes the given row and refreshes the remove buttons and the add button. */
public final class RemoveRowClickListener implements View.OnClickListener {
    public final AppContactsEditActivity activity;
    public final LinearLayout container;
    public final View rowView;
    public final List<FieldViewHolder> rows;
    public final FieldViewHolder row;
    public final AppContactsEditActivity.FieldCategory category;

    public RemoveRowClickListener(AppContactsEditActivity activity, LinearLayout container, View rowView, List<FieldViewHolder> rows, FieldViewHolder row, AppContactsEditActivity.FieldCategory category) {
        this.activity = activity;
        this.container = container;
        this.rowView = rowView;
        this.rows = rows;
        this.row = row;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // The index is taken before removal, so afterwards it points at the view that followed the
        // row, and a view there tagged "row_divider" is removed too. When the row was the last
        // child, idx equals the child count and nothing more is removed.
        int idx = this.container.indexOfChild(this.rowView);
        this.container.removeView(this.rowView);
        this.rows.remove(this.row);

        if (idx < this.container.getChildCount()) {
            View next = this.container.getChildAt(idx);
            if (next != null && "row_divider".equals(next.getTag())) {
                this.container.removeViewAt(idx);
            }
        }

        // The last remaining row hides its remove button and the row before it shows one. For
        // example, with 3 rows left, row 2 shows its button and row 3 hides it.
        if (!this.rows.isEmpty()) {
            this.rows.get(this.rows.size() - 1).removeButton.setVisibility(View.GONE);
        }
        if (this.rows.size() >= 2) {
            this.rows.get(this.rows.size() - 2).removeButton.setVisibility(View.VISIBLE);
        }

        // Removing the only row adds a fresh empty row of the same category in its place;
        // otherwise addAddButton is called with the remaining rows.
        if (this.rows.isEmpty()) {
            this.activity.addFieldRow(this.category, this.container, this.rows, "", null);
        } else {
            this.activity.addAddButton(this.container, this.category, this.rows);
        }
    }
}
