/*
 * Wraps an OptionItemBinding so the adapter reaches the four option views without looking them up
 * again on each bind.
 */
package com.zalsafen.nas.dvo.option;

import androidx.annotation.NonNull;

import com.zalsafen.adapter.ScmViewItemHolder;

import unnamed.OptionItemBinding;

public class OptionItemHolder extends ScmViewItemHolder {
    public final OptionItemBinding binding;

    public OptionItemHolder(@NonNull OptionItemBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }
}
