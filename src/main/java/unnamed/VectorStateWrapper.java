/*
 * Wraps a platform Drawable.ConstantState so that each drawable it creates is a VectorDrawableImpl
 * delegating to a VectorDrawable made by the base state. Theme and configuration queries go
 * straight to the base state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorStateWrapper extends Drawable.ConstantState
{
    public final Drawable.ConstantState baseState;
    
    public VectorStateWrapper( final Drawable.ConstantState baseState) {
        this.baseState = baseState;
    }
    
    @Override
    public final boolean canApplyTheme() {
        return this.baseState.canApplyTheme();
    }
    
    @Override
    public int getChangingConfigurations() {
        return this.baseState.getChangingConfigurations();
    }
    
    /**
     * Each call creates a new wrapper and a new base drawable. The cast throws ClassCastException
     * if the base state returns anything other than a VectorDrawable.
     */
    @Override
    public final Drawable newDrawable() {
        final VectorDrawableWrapper vectorDrawableWrapper = new VectorDrawableImpl();
        vectorDrawableWrapper.delegateDrawable = (VectorDrawable) this.baseState.newDrawable();
        return vectorDrawableWrapper;
    }
    
    @Override
    public final Drawable newDrawable( final Resources resources) {
        final VectorDrawableWrapper vectorDrawableWrapper = new VectorDrawableImpl();
        vectorDrawableWrapper.delegateDrawable = (VectorDrawable) this.baseState.newDrawable(resources);
        return vectorDrawableWrapper;
    }
    
    @Override
    public final Drawable newDrawable( final Resources resources,  final Resources.Theme theme) {
        final VectorDrawableWrapper vectorDrawableWrapper = new VectorDrawableImpl();
        vectorDrawableWrapper.delegateDrawable = (VectorDrawable) this.baseState.newDrawable(resources, theme);
        return vectorDrawableWrapper;
    }
}
