/*
 * Sets a CompoundButton's button drawable and tint. loadFromAttributes reads the CompoundButton
 * styleable from XML attributes and a default style attribute, sets the drawable, and passes the
 * tint list and mode to CompoundButtonCompat. applyButtonTint uses the public tint fields instead,
 * which are set outside this class. It does nothing until hasButtonTint or hasButtonTintMode is
 * true. Then it mutates the current button drawable, tints it and sets it back on the button.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

public final class CompoundButtonTintHelper {
    public final CompoundButton compoundButton;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * applyButtonTint touches the drawable only when this flag or hasButtonTintMode is true. Once
     * this flag is set, buttonTintList is applied even if it is null.
     */
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;
    public boolean buttonTintSet;

    public CompoundButtonTintHelper(CompoundButton compoundButton) {
        this.compoundButton = compoundButton;
    }

    public final void applyButtonTint() {
        Drawable drawable = CompoundButtonCompat.getButtonDrawable(this.compoundButton);
        if (drawable != null) {
            if (this.hasButtonTint || this.hasButtonTintMode) {
                // mutate() lets the tint change this drawable without changing others loaded from
                // the same resource.
                Drawable mutate = drawable.mutate();
                if (this.hasButtonTint) {
                    DrawableCompat.setTintList(mutate, buttonTintList);
                }
                if (this.hasButtonTintMode) {
                    DrawableCompat.setTintMode(mutate, buttonTintMode);
                }
                // A stateful drawable is given the button's current drawable state, so the tint
                // matches that state at once rather than after the next state change.
                if (mutate.isStateful()) {
                    mutate.setState(this.compoundButton.getDrawableState());
                }
                this.compoundButton.setButtonDrawable(mutate);
            }
        }
    }

    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        // The int argument is the default style attribute. The default style resource is 0.
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(this.compoundButton.getContext(), attributeSet, androidx.appcompat.R.styleable.CompoundButton, i, 0);
        TypedArray typedArray = attributes.getWrappedTypeArray();
        CompoundButton compoundButton = this.compoundButton;
        // Stores the attribute data on the view for inspection. It reads the same typed array and
        // changes no value read below.
        ViewCompat.saveAttributeDataForStyleable(compoundButton, compoundButton.getContext(), androidx.appcompat.R.styleable.CompoundButton, attributeSet, attributes.getWrappedTypeArray(), i, 0);
        try {
            // Use the drawable at index 0 when the one at index 1 is absent or cannot be loaded.
            boolean buttonDrawableLoaded = false;
            if (typedArray.hasValue(1)) {
                int resourceId = typedArray.getResourceId(1, 0);
                if (resourceId != 0) {
                    try {
                        CompoundButton compoundButton2 = this.compoundButton;
                        compoundButton2.setButtonDrawable(AppCompatResources.getDrawable(compoundButton2.getContext(), resourceId));
                        buttonDrawableLoaded = true;
                    } catch (Resources.NotFoundException ignored) {
                    }
                }
            }
            // Index 0 is tried when index 1 is absent, is 0, or threw NotFoundException. A
            // NotFoundException from index 0 is not caught; it propagates after the finally block
            // recycles the array.
            if (!buttonDrawableLoaded && typedArray.hasValue(0)) {
                int resourceId = typedArray.getResourceId(0, 0);
                if (resourceId != 0) {
                    this.compoundButton.setButtonDrawable(AppCompatResources.getDrawable(this.compoundButton.getContext(), resourceId));
                }
            }
            if (typedArray.hasValue(2)) {
                CompoundButtonCompat.setButtonTintList(this.compoundButton, attributes.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // An absent value reads as -1. parseTintMode maps any value it does not know to
                // the null default passed here.
                CompoundButtonCompat.setButtonTintMode(this.compoundButton, DrawableUtils.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally releases the typed array even when a drawable lookup throws.
            // Neither wrapper may be read after this.
            attributes.recycle();
        }
    }
}
