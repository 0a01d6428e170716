/*
 * Holds the list footer row and switches between a loading view and a no-more view based on a
 * numeric load state.
 */
package com.zalsafen.adapter;

import android.view.View;

import unnamed.FootBinding;

public class ScmFootItemHolder extends ScmViewItemHolder {

    public final FootBinding binding;

    public ScmFootItemHolder(FootBinding binding){
        super(binding.root);
        this.binding=binding;
    }


    /**
     * 0 hides both views, 1 shows loading and 2 shows no-more; any other value leaves both
     * unchanged. These are the same values ScmScrollAdapter passes to setLoadState.
     */
    public void changeStatus(int loadState) {
        switch (loadState) {
            case 0:
                binding.loadingView.setVisibility(View.GONE);
                binding.noMoreView.setVisibility(View.GONE);
                break;
            case 1:
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.noMoreView.setVisibility(View.GONE);
                break;
            case 2:
                binding.loadingView.setVisibility(View.GONE);
                binding.noMoreView.setVisibility(View.VISIBLE);
                break;
            default:
                // do nothing
                break;
        }
    }
}
