/*
 * Reacts to any auto-focus result, success or not, by posting a GameOverRunnable with mode 10 to
 * the owner's handler, so the follow-up runs on that handler's thread.
 */
package unnamed;

import android.hardware.Camera;

public final class AutoFocusListener implements Camera.AutoFocusCallback
{
    public final FocusController owner;

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        this.owner.handler.post(new GameOverRunnable(this, (byte) 10));
    }

    public AutoFocusListener(FocusController owner)
    {
        this.owner = owner;
    }
}
