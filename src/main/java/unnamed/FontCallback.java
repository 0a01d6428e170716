/*
 * Bridges a font request to two objects. On success it applies the stored style to the received
 * typeface, saves the result on the TypefaceApplier and passes it on. On failure it only forwards
 * the error code, and both paths set fontPending to true first.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontCallback extends FontRequestCallback {
    public final TypefaceApplier viewState;
    public final TypefaceCallback textState;

    public FontCallback(
        TypefaceApplier viewState,
        TypefaceCallback textState
    ) {
        this.viewState = viewState;
        this.textState = textState;
    }

    @Override
    public final void onFailed(int errorCode) {
        this.viewState.fontPending = true;
        this.textState.onFontFailed(errorCode);
    }

    @Override
    public final void onFontReceived(Typeface typeface) {
        TypefaceApplier viewState = this.viewState;
        viewState.fontTypeface = Typeface.create(typeface, viewState.style);
        viewState.fontPending = true;
        this.textState.onFontLoaded(viewState.fontTypeface, false);
    }
}
