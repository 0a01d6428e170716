/*
 * Drives a Snackbar-style bottom bar's view from a ValueAnimator: on each frame the animated value
 * becomes the view's alpha, its X and Y scale, or its Y translation, depending on the index chosen
 * at construction. Cases 0 and 1 cast the value to Float, and the rest cast it to Integer, so the
 * animator must produce that type or the cast throws.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
  public final byte index;
  public final com.google.android.material.snackbar.BaseTransientBottomBar target;

  public AnimationUpdater(com.google.android.material.snackbar.BaseTransientBottomBar target, int index1){
    // This constructor always selects the translation case.
    this.index=2;
    this.target=target;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // Index 2 and any value above 2 behave the same, moving the view vertically by the animated
    // pixel count.
    switch (index){
      case 0: {
        this.target.getView().setAlpha((Float) animation.getAnimatedValue());
        break;
      }
      case 1: {
        float scaleFactor = ((Float) animation.getAnimatedValue()).floatValue();
        View view = this.target.getView();
        // Both axes get the same factor so the view scales uniformly.
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        break;
      }
      case 2: {
        int translationY = ((Integer) animation.getAnimatedValue()).intValue();
        this.target.getView().setTranslationY((float) translationY);
        break;
      }
      default: {
        int translationY = ((Integer) animation.getAnimatedValue()).intValue();
        this.target.getView().setTranslationY((float) translationY);
        break;
      }
    }
  }

  public AnimationUpdater(com.google.android.material.snackbar.BaseTransientBottomBar animationTarget, byte index){
    this.index=index;
    this.target=animationTarget;
  }
}
