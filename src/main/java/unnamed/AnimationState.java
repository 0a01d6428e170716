/*
 * Holds an animation's fixed type, interpolator and duration together with a progress value that
 * callers set and then read back through the interpolator.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class AnimationState {
    public final short duration;
    public final int type;
    public float progress;
    public final Interpolator interpolator;

    public AnimationState(int type, Interpolator interpolator, long duration) {
        this.type = type;
        this.interpolator = interpolator;
        this.duration = (short)duration;
    }

    public long getDuration() {
        return duration;
    }

    public float getInterpolatedProgress() {
        float progress = this.progress;
        // With no interpolator the raw progress is returned unchanged, so a progress of 0.25 reads
        // back as 0.25.
        return interpolator != null ? interpolator.getInterpolation(progress) : progress;
    }

    public int getType() {
        return type;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
