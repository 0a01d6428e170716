/*
 * Wraps a Material font callback. When a font is retrieved, the TextAppearance first updates the
 * paint's measurement state with the new typeface, and only then is the delegate notified with the
 * same arguments. Retrieval failures pass straight to the delegate with the unchanged reason.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TypefaceCallbackWrapper extends TextAppearanceFontCallback {
    public final TextAppearanceFontCallback delegate;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearance fontResolver;

    public TypefaceCallbackWrapper(TextAppearance fontResolver, Context context, TextPaint paint, TextAppearanceFontCallback delegate) {
        this.fontResolver = fontResolver;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public void onFontRetrieved(Typeface tf, boolean fakeBoldText) {
        // Runs before the delegate call, so the delegate always sees a paint already updated with
        // tf.
        fontResolver.updateTextPaintMeasureState(context, paint, tf);
        delegate.onFontRetrieved(tf, fakeBoldText);
    }
}
