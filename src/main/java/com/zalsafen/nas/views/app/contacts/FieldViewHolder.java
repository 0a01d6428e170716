/*
 * Caches the views of one field row, found by ID inside the row view, along with the row's
 * category and its selected type index. The index starts from the row's existing type and is later
 * changed by the type dialog listener.
 */
package com.zalsafen.nas.views.app.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsafen.nas.R;

/**
 * 字段行视图的 ViewHolder，持有行内所有 UI 组件的引用。
 * <p>处理步骤：</p>
 * <ol>
 *   <li>缓存图标、类型标签、输入框与删除按钮的视图引用</li>
 *   <li>初始化时通过现有类型值定位默认类型索引</li>
 * </ol>
 */
public final class FieldViewHolder {

    public final ImageView iconView;
    public final TextView typeLabel;
    public final EditText valueInput;
    public final ImageView removeButton;
    public final AppContactsEditActivity.FieldCategory category;
    public int typeIndex;

    public FieldViewHolder(AppContactsEditActivity.FieldCategory category, View row, String existingType) {
        this.category = category;
        // findViewById returns null for any ID the row lacks, so the row must be inflated from a
        // layout that holds all four views.
        this.iconView = row.findViewById(R.id.ivFieldIcon);
        this.typeLabel = row.findViewById(R.id.tvFieldType);
        this.valueInput = row.findViewById(R.id.etFieldValue);
        this.removeButton = row.findViewById(R.id.btnRemove);
        // The starting index comes from the category's lookup of existingType; typeIndex is the
        // only mutable field because the type dialog rewrites it.
        this.typeIndex = category.indexOfType(existingType);
    }
}
