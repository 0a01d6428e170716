/*
 * Keeps a view visually still while window insets animate, by offsetting its translationY, and
 * forwards each animation step to a host. onPrepare records the view's screen y before the layout
 * change, and onStart measures it again and applies the difference as translation. onProgress
 * updates each running animation's state fraction and passes the states to the host. onEnd clears
 * the translation and drops the state, and stateMap keeps one InsetsAnimationState per platform
 * animation across these calls.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback
{
    /**
     * An unmodifiable view over animations, created once, so each progress call hands the host the
     * current list contents.
     */
    public List<InsetsAnimationState> publicAnimations;
    public ArrayList<InsetsAnimationState> animations;
    public final HashMap<WindowInsetsAnimation, InsetsAnimationState> stateMap = new HashMap<>();
    public final WindowInsetsTranslator host;

    public InsetsAnimationCallback(final WindowInsetsTranslator host) {
        // DISPATCH_MODE_STOP keeps the insets animation from being dispatched to this view's
        // children.
        super(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP);
        this.host = host;
    }

    /**
     * Creates state lazily, once per animation; the wrapper that receives fraction updates is
     * attached only on API 30 or higher.
     */
    public final InsetsAnimationState getOrCreateState(final WindowInsetsAnimation animation) {
        InsetsAnimationState state = this.stateMap.get(animation);
        if (state == null) {
            state = new InsetsAnimationState(0, null, 0L);
            if (Build.VERSION.SDK_INT >= 30) {
                state.impl = new InsetsAnimationWrapper(animation);
            }
            this.stateMap.put(animation, state);
        }
        return state;
    }

    public final void onEnd(final WindowInsetsAnimation animation) {
        this.getOrCreateState(animation);
        this.host.view.setTranslationY(0.0f);
        this.stateMap.remove(animation);
    }

    public final void onPrepare(final WindowInsetsAnimation animation) {
        this.getOrCreateState(animation);
        final WindowInsetsTranslator host = this.host;
        final View view = host.view;
        view.getLocationOnScreen(host.location);
        host.translationY = host.location[1];
    }

    public final WindowInsets onProgress(final WindowInsets insets, final List<WindowInsetsAnimation> runningAnimations) {
        if (this.animations == null) {
            this.publicAnimations = Collections.unmodifiableList(
                    this.animations = new ArrayList<>(
                            runningAnimations.size()));
        } else {
            this.animations.clear();
        }
        // Iterates from the end, so the list handed to the host is in the reverse of
        // runningAnimations' order.
        for (int i = runningAnimations.size() - 1; i >= 0; --i) {
            final WindowInsetsAnimation animation = runningAnimations.get(i);
            final InsetsAnimationState state = this.getOrCreateState(animation);
            final float fraction = animation.getFraction();
            state.impl.setFraction(fraction);
            this.animations.add(state);
        }
        final WindowInsetsCompat2 compatInsets = WindowInsetsCompat2.wrap(insets, null);
        final List<InsetsAnimationState> publicAnimations = this.publicAnimations;
        this.host.onProgress(compatInsets, publicAnimations);
        return compatInsets.toWindowInsets();
    }

    public final WindowInsetsAnimation.Bounds onStart(final WindowInsetsAnimation animation, final WindowInsetsAnimation.Bounds bounds) {
        this.getOrCreateState(animation);
        final Insets2 lower = Insets2.fromPlatform(bounds.getLowerBound());
        final Insets2 upper = Insets2.fromPlatform(bounds.getUpperBound());
        final WindowInsetsTranslator host = this.host;
        final View view = host.view;
        view.getLocationOnScreen(host.location);
        // Example: if onPrepare saw y 1200 and the view now sits at 900, insetBottom and
        // translationY become 300, which draws the view where it was.
        final int insetBottom = host.translationY - host.location[1];
        host.insetBottom = insetBottom;
        view.setTranslationY(insetBottom);
        BoundsFactory.prepare();
        return BoundsFactory.createBounds(lower.toPlatform(), upper.toPlatform());
    }
}
