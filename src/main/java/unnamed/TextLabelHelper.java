/*
 * Measures a label's text with its own anti-aliased TextPaint and applies a LabelAppearance to
 * that paint. It then tells a weakly held owner so the owner can react to size and state changes.
 * The textSizeDirty flag marks that the cached width and height no longer match the paint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class TextLabelHelper {

    public final TextPaint textPaint;

    public final FontCallback fontCallback;

    public LabelAppearance appearance;

    /**
     * Set when the appearance changes and cleared by updateTextMetrics.
     */
    public boolean textSizeDirty;

    public float textWidth;
    public float textHeight;

    public WeakReference delegateRef;

    public TextLabelHelper(TextStateOwner owner) {
        TextPaint textPaint = new TextPaint(1);
        this.textPaint = textPaint;
        this.fontCallback = new FontCallback(this, (byte) 1);
        this.textSizeDirty = true;
        this.delegateRef = new WeakReference(null);
        this.delegateRef = new WeakReference(owner);
    }

    /**
     * Width is measured over the whole string; height is the size of the font ascent, so an ascent
     * of -12.5 gives 12.5. A null string gives 0 for both.
     */
    public final void updateTextMetrics(String str) {
        Paint paint = this.textPaint;
        this.textWidth = str == null ? 0.0f : paint.measureText((CharSequence) str, 0, str.length());
        this.textHeight = str != null ? Math.abs(paint.getFontMetrics().ascent) : 0.0f;
        this.textSizeDirty = false;
    }

    /**
     * Acts only when a different appearance object arrives. The owner's drawable state is copied
     * into the paint between the measure step and the draw step, so the draw step sees it. Passing
     * null skips the paint work but still notifies the owner.
     */
    public final void setDelegate(LabelAppearance appearance, Context context) {
        if (this.appearance != appearance) {
            this.appearance = appearance;
            Reference reference = this.delegateRef;
            if (appearance != null) {
                TextPaint textPaint = this.textPaint;
                FontCallback callback = this.fontCallback;
                appearance.applyMeasureState(context, textPaint, callback);
                TextStateOwner owner = (TextStateOwner) reference.get();
                if (owner != null) {
                    textPaint.drawableState = owner.getState();
                }
                appearance.applyDrawState(context, textPaint, callback);
                this.textSizeDirty = true;
            }
            TextStateOwner owner = (TextStateOwner) reference.get();
            if (owner != null) {
                owner.onTextSizeChange();
                owner.onStateChange(owner.getState());
            }
        }
    }
}
