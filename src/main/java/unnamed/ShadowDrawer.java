/*
 * Abstract step that subclasses implement to paint a shadow onto a canvas, given a transform,
 * renderer and size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class ShadowDrawer {
	
	public static final Matrix IDENTITY_MATRIX = new Matrix();
	
	public final Matrix matrix = new Matrix();
	
	public abstract void draw(final Matrix transform, final com.google.android.material.shadow.ShadowRenderer painter, final int shadowSize, final Canvas canvas);
}
