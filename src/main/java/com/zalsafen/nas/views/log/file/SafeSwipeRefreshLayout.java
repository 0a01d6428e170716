/*
 * SwipeRefreshLayout that clears the refreshing state when it is built and each time it is
 * attached to or detached from a window. It also turns off saving of its view state, so a restored
 * state cannot bring back the spinner.
 */
package com.zalsafen.nas.views.log.file;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SafeSwipeRefreshLayout extends SwipeRefreshLayout {

    public SafeSwipeRefreshLayout(Context context) {
        super(context, null);
        setRefreshing(false);
        setSaveEnabled(false);
    }

    public SafeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshing(false);
        setSaveEnabled(false);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        setRefreshing(false);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setRefreshing(false);
    }
}
