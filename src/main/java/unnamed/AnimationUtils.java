/*
 * Holds shared interpolator instances and float and int interpolation helpers for animations.
 */
package unnamed;

import android.view.animation.LinearInterpolator;

public abstract class AnimationUtils {
    public static final CurveInterpolator TYPE_ZERO = new CurveInterpolator((byte) 0);
    public static final LinearInterpolator LINEAR = new LinearInterpolator();
    public static final CurveInterpolator TYPE_ONE = new CurveInterpolator((byte) 1);
    public static final CurveInterpolator FROM_TABLE = new CurveInterpolator(CurveInterpolator.defaultCurve);

    /**
     * Example: lerp(10, 20, 0.25) = 10 * 0.25 + 10 = 12.5; fractions outside 0..1 extrapolate.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return ((endValue - startValue) * fraction) + startValue;
    }

    /**
     * Clamps before mapping: with startFraction 0.2 and endFraction 0.6, fraction 0.4 maps to 0.5,
     * the midpoint, while 0.1 returns startValue unchanged.
     */
    public static float mapRange(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        if (fraction <= startFraction) {
            return startValue;
        }
        if (fraction >= endFraction) {
            return endValue;
        }
        float mapped = (fraction - startFraction) / (endFraction - startFraction);
        return lerp(startValue, endValue, mapped);
    }

    public static int lerpInt(float fraction, int start, int end) {
        // Rounds the offset, not the sum: fraction 0.5 from 3 to 6 gives round(1.5) = 2, so 5.
        return Math.round(fraction * (end - start)) + start;
    }
}
