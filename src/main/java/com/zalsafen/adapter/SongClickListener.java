/*
 * Routes a click to one of two static handlers on AudioPlayerAdapter, passing the adapter, the
 * row's holder and the clicked view. The action byte fixed at construction picks the handler.
 */
package com.zalsafen.adapter;

import android.view.View;

public final class SongClickListener implements View.OnClickListener
{
	   public final AudioPlayerAdapter adapter;

	    public final AudioPlayerAdapter.SongViewHolder holder;

	    public final byte action;
	    
	    public SongClickListener(AudioPlayerAdapter adapter, AudioPlayerAdapter.SongViewHolder holder, byte action)
	    {
	        this.action = action;
	        this.adapter = adapter;
	        this.holder = holder;
	    }

	    @Override
	    public final void onClick(View view)
	    {
	        // Action 0 selects onRemoveButtonClick; every other value falls to
	        // onDeleteButtonClick.
	        switch (action)
	        {
	            case 0:
	                AudioPlayerAdapter.onRemoveButtonClick(adapter, holder, view);
	                return;

	            default:
	                AudioPlayerAdapter.onDeleteButtonClick(adapter, holder, view);
	                return;
	        }
	    }
}
