/*
 * Applies a choice from a single-choice type dialog to one field row: it stores the chosen index
 * in the row's holder, shows the matching label, and closes the dialog.
 */
package com.zalsafen.nas.views.app.contacts;

import android.content.DialogInterface;

/**
 * 字段类型对话框的单选点击监听器。
 * <p>处理步骤：</p>
 * <ol>
 *   <li>记录用户选择的类型索引</li>
 *   <li>更新类型标签文本</li>
 *   <li>关闭对话框</li>
 * </ol>
 */
public final class FieldTypeDialogListener implements DialogInterface.OnClickListener {

    public final FieldViewHolder holder;

    public FieldTypeDialogListener(AppContactsEditActivity activity,
                                   FieldViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the picked position and is also used as the index into the category's label
        // IDs, so the dialog's items must follow the order of labelIds or the lookup goes out of
        // range.
        holder.typeIndex = which;
        // 更新类型标签
        int typeRes = holder.category.labelIds[which];
        holder.typeLabel.setText(typeRes);
        dialog.dismiss();
    }
}
