package com.zalsafen.nas;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.yu;

/**
 * a() returns a one-element list holding the androidx base-adapters mapper.
 */
public class DataBinderMapperImpl extends yu {
    @Override
    public final List a() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    static {
        new SparseIntArray(0);
    }
}
