package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A layout manager's padded bounds and its children's decorated edges along one axis
 * (orientation 0 = horizontal, otherwise vertical). Margins widen the child's edges.
 */
public final class OrientationHelperWrapper {
    public final RecyclerView.LayoutManager layoutManager;
    public final int orientation;

    public OrientationHelperWrapper(RecyclerView.LayoutManager layoutManager, int orientation) {
        this.layoutManager = layoutManager;
        this.orientation = orientation;
    }

    public int startAfterPadding() {
        return orientation == 0 ? layoutManager.getPaddingLeft() : layoutManager.getPaddingTop();
    }

    public int endAfterPadding() {
        return orientation == 0
                ? layoutManager.getWidth() - layoutManager.getPaddingRight()
                : layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == 0
                ? layoutManager.getDecoratedLeft(view) - params.leftMargin
                : layoutManager.getDecoratedTop(view) - params.topMargin;
    }

    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == 0
                ? layoutManager.getDecoratedRight(view) + params.rightMargin
                : layoutManager.getDecoratedBottom(view) + params.bottomMargin;
    }
}
