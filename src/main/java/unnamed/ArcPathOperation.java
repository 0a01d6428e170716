/*
 * Appends an elliptical arc to a path that is held in a transformed space; the arc's bounding box
 * is fixed at construction, and its start and sweep angles stay adjustable.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcPathOperation extends com.google.android.material.shape.ShapePath.PathOperation {
    public static final RectF TEMP_RECT = new RectF();
    public float startAngle;
    public float sweepAngle;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public ArcPathOperation(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        Matrix inverse = this.matrix;
        // The inverse is written into the inherited matrix field, so the path is first taken back
        // to untransformed coordinates, the arc is added there, and the last transform restores
        // the path; the bounds and angles are therefore in untransformed units.
        matrix.invert(inverse);
        path.transform(inverse);
        float left = this.left;
        float top = this.top;
        float right = this.right;
        float bottom = this.bottom;
        // One static rect is shared by every instance and overwritten on each call.
        RectF tempRect = TEMP_RECT;
        tempRect.set(left, top, right, bottom);
        // With forceMoveTo false, a line joins the path's current point to the arc's start instead
        // of opening a new contour.
        path.arcTo(tempRect, this.startAngle, this.sweepAngle, false);
        path.transform(matrix);
    }
}
