/*
 * Routes each animation frame to one of six targets chosen by kind; the animator's value is cast
 * to Float, or to Integer for kind 3, so the animator must produce that type or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
	
	public final byte kind;
	
	public final Object target;
	
	public AnimatorUpdateHandler(final Object target, final byte kind) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator anim) {
		byte _switch = this.kind;
		Object target = this.target;
		switch(_switch) {
			case 0:
				float slideOffset = (Float)anim.getAnimatedValue();
				// The frame is forwarded only when the behavior's i_2 field is set; a null field
				// drops the update.
				SheetShape onSlideCallback = ((BottomSheetBehavior) target).i_2;
				if(onSlideCallback != null) {
					onSlideCallback.setAnimatedValue(slideOffset);
				}
				break;
			case 1:
				// Maps a 0..1 fraction to an alpha value with truncation, so 0.5 gives 127 and 1.0
				// gives 255; both drawables get the same alpha, then the host view redraws.
				int alpha = (int)((Float)anim.getAnimatedValue() * 255.0F);
				FadingIndicator binding = (FadingIndicator) target;
				binding.primaryDrawable.setAlpha(alpha);
				binding.secondaryDrawable.setAlpha(alpha);
				binding.hostView.invalidate();
				break;
			case 2:
				((FlatListAdapter) target).animationFraction = anim.getAnimatedFraction();
				break;
			case 3:
				((TabLayout)target).scrollTo((Integer)anim.getAnimatedValue(), 0);
				break;
			case 4:
				((TextInputLayout) target).w0.k((Float)anim.getAnimatedValue());
				break;
			default:
				float scale = (Float)anim.getAnimatedValue();
				View view = (TextView) target;
				view.setScaleX(scale);
				view.setScaleY(scale);
		}
	}
}
