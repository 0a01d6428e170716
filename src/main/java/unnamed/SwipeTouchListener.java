package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.zalsafen.adapter.ScmViewItemHolder;

/**
 * Touch listener of a file row's swipe foreground; the arrays carry the gesture state of one
 * holder. Kind 0 is a list row, any other kind a grid row.
 */
public final class SwipeTouchListener implements View.OnTouchListener {
    public final byte kind;
    public final ResourceListAdapter adapter;
    public final float[] startX;
    public final float[] startY;
    public final float[] startTransX;
    public final boolean[] isDragging;
    public final ScmViewItemHolder holder;
    public final float touchSlop;
    public final float swipeWidthPx;

    public SwipeTouchListener(ResourceListAdapter adapter, float[] startX, float[] startY, float[] startTransX,
                              boolean[] isDragging, ScmViewItemHolder holder, float touchSlop, float swipeWidthPx,
                              byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.startX = startX;
        this.startY = startY;
        this.startTransX = startTransX;
        this.isDragging = isDragging;
        this.holder = holder;
        this.touchSlop = touchSlop;
        this.swipeWidthPx = swipeWidthPx;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (kind == 0) {
            return adapter.onListSwipeTouch(startX, startY, startTransX, isDragging, (ListFileHolder) holder,
                    touchSlop, swipeWidthPx, v, event);
        }
        return adapter.onGridSwipeTouch(startX, startY, startTransX, isDragging, (GridFileHolder) holder,
                touchSlop, swipeWidthPx, v, event);
    }
}
