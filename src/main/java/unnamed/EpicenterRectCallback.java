/*
 * Gives a transition a fixed Rect as its epicenter. Mode 0 always returns the rect; any other mode
 * returns null while the rect has no area, so the transition then has no epicenter.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback
{
    public final Rect epicenter;
    public final byte mode;

    @Override
    public final Rect onGetEpicenter(Transition transition)
    {
        switch (this.mode) {
            default: {
                return this.epicenter.isEmpty() ? null : this.epicenter;
            }
            case 0: {
                return this.epicenter;
            }
        }
    }

    public EpicenterRectCallback(Rect epicenter, byte mode)
    {
        this.mode = mode;
        this.epicenter = epicenter;
    }
}
