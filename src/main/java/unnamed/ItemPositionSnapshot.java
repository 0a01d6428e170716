/*
 * Records the left and top edges of a RecyclerView holder's item view. Each call to setFrom
 * overwrites both values.
 */
package unnamed;

import android.view.View;

public final class ItemPositionSnapshot {
    public int left;
    public int top;

    public final void setFrom(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        this.left = view.getLeft();
        this.top = view.getTop();
        view.getRight();
        view.getBottom();
    }
}
