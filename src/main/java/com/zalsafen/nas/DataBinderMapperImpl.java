/*
 * Gives the data binding framework a merged mapper whose only dependency is the androidx
 * base-adapters mapper.
 */
package com.zalsafen.nas;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.MergedDataBinderMapper;

/**
 * collectDependencies() returns a one-element list holding the androidx base-adapters mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single mapper added.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    static {
        new SparseIntArray(0);
    }
}
