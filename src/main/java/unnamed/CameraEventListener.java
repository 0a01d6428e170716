/*
 * Passes camera state events to a ScanResultHandler. An error shows the camera framework bug
 * message through showErrorAndExit, and a close finishes the activity only when finishOnClose is
 * set. The three preview events do nothing.
 */
package unnamed;

import android.util.Log;

import com.google.zxing.client.android.R;

public final class CameraEventListener implements CameraStateListener
{
    public final ScanResultHandler host;

    @Override
    public final void previewSized() {

    }

    @Override
    public final void cameraError(Exception exception) {
        this.host.showErrorAndExit(this.host.activity.getString(R.string.zxing_msg_camera_framework_bug));
    }

    @Override
    public final void previewStarted() {

    }

    @Override
    public final void cameraClosed() {
        if (this.host.finishOnClose) {
            Log.d("xk", "Camera closed; finishing activity");
            this.host.activity.finish();
        }
    }

    @Override
    public final void previewStopped() {

    }

    public CameraEventListener(ScanResultHandler host) {
        this.host = host;
    }
}
