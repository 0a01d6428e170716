/*
 * Handles a tap on an add-row button for one field category. It asks the edit activity to append a
 * blank row, passing the same container and list this listener was built with, so each category's
 * button adds rows only to its own section.
 */
package com.zalsafen.nas.views.app.contacts;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * "添加一行"按钮的点击监听器。
 * <p>处理步骤：</p>
 * <ol>
 *   <li>调用 addFieldRow 添加一行空数据</li>
 * </ol>
 */
public final class AddFieldClickListener implements View.OnClickListener {

    /**
     * These hold the references passed to the constructor; the list is the caller's own list, not
     * a copy.
     */
    public final AppContactsEditActivity activity;
    public final AppContactsEditActivity.FieldCategory category;
    public final LinearLayout container;
    public final List fields;

    public AddFieldClickListener(AppContactsEditActivity activity,
                                 AppContactsEditActivity.FieldCategory category,
                                 LinearLayout container,
                                 List fields) {
        this.activity = activity;
        this.category = category;
        this.container = container;
        this.fields = fields;
    }

    /**
     * The value is an empty string and the existing type is null, so the new row starts blank; its
     * starting type depends on how the activity treats a null type.
     */
    @Override
    public final void onClick(View v) {
        // 添加空行
        activity.addFieldRow(category, container, fields, "", null);
    }
}
