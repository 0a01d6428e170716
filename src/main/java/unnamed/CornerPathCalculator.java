/*
 * Builds a shape's outline path from four corner treatments and the straight edges between them,
 * and can also record shadow operations for a listener. calculatePath first visits corners in the
 * order top right, bottom right, bottom left, top left, filling each reused corner path and two
 * transforms: one for the corner and one for the edge after it. A second pass joins the corners
 * with lines and appends the edges. Edges that overlap a neighbouring corner go into an overlay
 * path, which is unioned into the outline at the end. Every scratch Path and array is an instance
 * field, so one instance cannot build two paths at the same time.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class CornerPathCalculator {
    /**
     * One reused corner path per index: 0 top right, 1 bottom right, 2 bottom left, 3 top left,
     * matching the switches in calculatePath.
     */
    public final ShadowedPath[] cornerTreatments = new ShadowedPath[4];
    /**
     * Per corner: rotate by the angle of the following edge, then translate to the bounds vertex.
     */
    public final Matrix[] cornerTransforms = new Matrix[4];
    /**
     * Per corner: places the following edge at the corner path's mapped end point, with the same
     * rotation.
     */
    public final Matrix[] edgeTransforms = new Matrix[4];
    public final PointF vertex = new PointF();
    public final Path overlayPath = new Path();
    public final Path boundsPath = new Path();
    /**
     * Scratch path for the edge currently being built; it is reset for each edge in the second
     * pass.
     */
    public final ShadowedPath edgeTreatment = new ShadowedPath();
    public final float[] tempPoints = new float[2];
    public final float[] tempEdgePoints = new float[2];
    public final Path edgeIntersectPath = new Path();
    public final Path intersectPath = new Path();
    /**
     * Final and set true in the constructor, so the edge intersection check always runs.
     */
    public final boolean shouldIntersectEdges;

    public CornerPathCalculator() {
        shouldIntersectEdges = true;
        for (int i2 = 0; i2 < 4; i2++) {
            cornerTreatments[i2] = new ShadowedPath();
            cornerTransforms[i2] = new Matrix();
            edgeTransforms[i2] = new Matrix();
        }
    }

    /**
     * Calculates the outline path of the shape for the given bounds.
     */
    public final void calculatePath(ShapeAppearance shapeAppearanceModel, float interpolation,
                                    RectF bounds, ShapePathListener pathListener, Path path) {
        // The output path is cleared rather than appended to. boundsPath is the bounds rectangle,
        // used when an edge overlaps a corner.
        path.rewind();
        Path overlayPath = this.overlayPath;
        overlayPath.rewind();
        Path boundsPath = this.boundsPath;
        boundsPath.rewind();
        boundsPath.addRect(bounds, Path.Direction.CW);
        for (int i = 0; i < 4; i++) {
            CornerSizeProvider cornerSize;
            switch (i) {
                case 1 -> cornerSize  = shapeAppearanceModel.bottomRightCornerSize;
                case 2 -> cornerSize  = shapeAppearanceModel.bottomLeftCornerSize;
                case 3 -> cornerSize  = shapeAppearanceModel.topLeftCornerSize;
                default -> cornerSize  = shapeAppearanceModel.topRightCornerSize;
            }
            ;

            CornerStyle treatment;
            switch (i) {
                case 1 -> treatment  = shapeAppearanceModel.bottomRightCornerTreatment;
                case 2 -> treatment  = shapeAppearanceModel.bottomLeftCornerTreatment;
                case 3 -> treatment  = shapeAppearanceModel.topLeftCornerTreatment;
                default -> treatment  = shapeAppearanceModel.topRightCornerTreatment;
            }
            ;

            ShadowedPath corner = cornerTreatments[i];

            // The corner size is resolved to pixels against the bounds, and the treatment then
            // writes its shape, with start and end points, into the reused corner path.
            float cornerSizeToPx = cornerSize.getSize(bounds);
            treatment.getCornerPath(corner, interpolation, cornerSizeToPx);

            // edgeIndex is the next corner clockwise and sets the rotation: corner 0 uses 90
            // degrees, 1 uses 180, 2 uses 270, and 3 uses 0 because 4 % 4 is 0.
            int edgeIndex = (i + 1) % 4;

            float edgeAngle = edgeIndex * 90;

            cornerTransforms[i].reset();

            final PointF p = vertex;
            switch (i) {
                case 1  -> p.set(bounds.right, bounds.bottom); // Bottom right
                case 2  -> p.set(bounds.left, bounds.bottom); // Bottom left
                case 3  -> p.set(bounds.left, bounds.top ); // Top left
                default -> p.set(bounds.right, bounds.top); // Top right
            }
            // With setTranslate followed by preRotate, points rotate about the origin first and
            // then move to the vertex, so corner paths are built in local coordinates.
            cornerTransforms[i].setTranslate(p.x, p.y);
            cornerTransforms[i].preRotate(edgeAngle);

            edgeTransforms[i].reset();

            // The edge transform starts where this corner's path ends, mapped into bounds
            // coordinates.
            tempPoints[0] = cornerTreatments[i].endX;
            tempPoints[1] = cornerTreatments[i].endY;
            cornerTransforms[i].mapPoints(tempPoints);
            edgeTransforms[i].setTranslate(tempPoints[0], tempPoints[1]);
            edgeTransforms[i].preRotate(edgeAngle);
        }

        for (int i = 0; i < 4; ++i) {
            ShadowedPath corner = cornerTreatments[i];

            // Local point (0, startY) is the corner's start. The first corner opens the contour
            // with moveTo, and later corners connect to it with lineTo.
            tempPoints[0] = 0 ;
            tempPoints[1] = corner.startY;
            cornerTransforms[i].mapPoints(tempPoints);
            if (i == 0) {
                path.moveTo(tempPoints[0], tempPoints[1]);
            } else {
                path.lineTo(tempPoints[0], tempPoints[1]);
            }
            cornerTreatments[i].applyToPath(
                    cornerTransforms[i],
                    path);
            // pathListener.target must be a ShadowShapeDrawable. The matrix and shadow list are
            // copied because the transform and corner path are reused for the next call.
            if (pathListener != null) {
                ShadowShapeDrawable listener =(ShadowShapeDrawable)pathListener.target;
                ShadowedPath cornerTreatment = cornerTreatments[i];
                Matrix transform = cornerTransforms[i];

                listener.incompatibleShadowOps.set(i, false);
                ShadowOperation[] cornerShadowOperation = listener.cornerShadowOperations;
                cornerTreatment.addConnectingShadow(cornerTreatment.endShadowAngle);
                Matrix matrix1 = new Matrix(transform);
                ArrayList cornerShadowOperations = new ArrayList<>(cornerTreatment.shadowOperations);
                cornerShadowOperation[i] = new TransformedShadowOperation(cornerShadowOperations, matrix1);
            }

            int edgeIndex = (i + 1) % 4;

            tempPoints[0] = cornerTreatments[i].endX;
            tempPoints[1] = cornerTreatments[i].endY;
            cornerTransforms[i].mapPoints(tempPoints);
            tempEdgePoints[0] = 0;
            tempEdgePoints[1] = cornerTreatments[edgeIndex].startY;
            cornerTransforms[edgeIndex].mapPoints(tempEdgePoints);

            // The edge length is the distance from this corner's mapped end to the next corner's
            // mapped start; squaredError holds the plain y difference. Example: (10,0) and (10,40)
            // give 40.
            float error = tempPoints[0] - tempEdgePoints[0];
            float squaredError = (tempPoints[1] - tempEdgePoints[1]);
            float edgeSize = (float) Math.hypot(error, squaredError);

            // The length is shortened by 0.001 and clamped at zero, so coincident points give a
            // zero-length edge; 40 becomes 39.999.
            edgeSize = Math.max(edgeSize - 0.001f, 0);
            tempPoints[0] = cornerTreatments[i].endX;
            tempPoints[1] = cornerTreatments[i].endY;

            cornerTransforms[i].mapPoints(tempPoints);

            final float edgeCenter;
            if (i == 1 || i == 3) {
                edgeCenter = bounds.centerX();
            } else {
                edgeCenter = bounds.centerY();
            }

            ShadowedPath et = this.edgeTreatment;

            // The edge is built in local space as a horizontal line of edgeSize from the origin,
            // and edgeTransforms[i] rotates and places it.
            et.reset(0f, 270f, 0f);
            et.lineTo(edgeSize, 0f);

            Path edgeIntersectionCheckPath = this.edgeIntersectPath;
            edgeIntersectionCheckPath.reset();
            et.applyToPath(edgeTransforms[i], edgeIntersectionCheckPath);
            // An edge overlapping this corner or the next is appended to overlayPath as its own
            // contour, starting with moveTo, instead of extending the main outline.
            if (shouldIntersectEdges &&
                    (intersectsEdge(edgeIntersectionCheckPath, i) || intersectsEdge(edgeIntersectionCheckPath, edgeIndex))) {
                edgeIntersectionCheckPath.op(edgeIntersectionCheckPath, boundsPath, Path.Op.DIFFERENCE);
                tempPoints[0] = 0;

                tempPoints[1] = et.startY;
                edgeTransforms[i].mapPoints(tempPoints);
                overlayPath.moveTo(tempPoints[0], tempPoints[1]);
                et.applyToPath(edgeTransforms[i], overlayPath);
            } else {
                et.applyToPath(edgeTransforms[i], path);
            }
            // Edge shadow flags use slots 4 to 7, after the four corner slots.
            if (pathListener != null) {
                ShadowShapeDrawable listener =(ShadowShapeDrawable)pathListener.target;
                Matrix transform = edgeTransforms[i];

                listener.incompatibleShadowOps.set(i + 4, false);
                ShadowOperation[] edgeShadowOperation = listener.edgeShadowOperations;
                et.addConnectingShadow(et.endShadowAngle);
                Matrix matrix1 = new Matrix(transform);
                ArrayList edgeShadowOperations = new ArrayList<>(et.shadowOperations);
                edgeShadowOperation[i] = new TransformedShadowOperation(edgeShadowOperations, matrix1);
            }
        }

        // Both paths are closed, and the union runs only if at least one edge was diverted to the
        // overlay.
        path.close();
        overlayPath.close();
        if (!overlayPath.isEmpty()) {
            path.op(overlayPath, Path.Op.UNION);
        }
    }

    /**
     * Places corner edgeIndex into intersectPath and intersects it with edgePath. Path.op replaces
     * edgePath's contents with the intersection, so the caller's path is changed. The result is
     * true exactly when the intersection's bounds are not empty.
     */
    public final boolean intersectsEdge(Path edgePath, int edgeIndex) {
        Path intersectPath = this.intersectPath;
        intersectPath.reset();
        cornerTreatments[edgeIndex].applyToPath(cornerTransforms[edgeIndex], intersectPath);
        RectF bounds = new RectF();
        edgePath.computeBounds(bounds, true);
        intersectPath.computeBounds(bounds, true);
        edgePath.op(intersectPath, Path.Op.INTERSECT);
        edgePath.computeBounds(bounds, true);
        return !bounds.isEmpty() || bounds.width() > 1.0f && bounds.height() > 1.0f;
    }
}
