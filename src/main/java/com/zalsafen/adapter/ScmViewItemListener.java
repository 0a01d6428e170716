/*
 * Callback for a click on a row or on a child view, given the item's index and object.
 */
package com.zalsafen.adapter;

import android.view.View;

public interface ScmViewItemListener<T> {

    void onItemChildClick(int index, T obj, View view);

    void onItemClick(int index, T obj);

}
