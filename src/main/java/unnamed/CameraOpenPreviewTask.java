/*
 * Performs one camera step chosen by mode. Mode 0 opens the camera named by
 * settings.requestedCameraId and fills in its CameraInfo; any other value attaches the preview
 * surface and starts the preview. Because the preview step uses the camera that mode 0 stored in
 * CameraController, it must run after a successful open. Both steps log failures and, when
 * readyHandler is set, send it a zxing_camera_error message carrying the exception.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.client.android.R;
import com.google.zxing.client.android.camera.open.OpenCameraInterface;

public final class CameraOpenPreviewTask implements Runnable
{
    public final byte mode;
    public final SwitchHolder cameraManager;

    @Override
    public final void run()
    {
        switch (this.mode) {
            default: {
                CameraController configManager = this.cameraManager.cameraController;
                try {
                    Log.d("zj", "Starting preview");
                    ActionModeHolder cameraHandler = this.cameraManager.surface;
                    Camera camera = configManager.camera;
                    SurfaceHolder surfaceHolder = (SurfaceHolder)cameraHandler.holder;
                    // A SurfaceHolder is used when present; the SurfaceTexture is used only when
                    // holder is null.
                    if (surfaceHolder != null) {
                        camera.setPreviewDisplay(surfaceHolder);
                    } else {
                        camera.setPreviewTexture((SurfaceTexture)cameraHandler.texture);
                    }
                    configManager.startPreview();
                } catch (Exception exception) {
                    Handler handle = this.cameraManager.readyHandler;
                    // With no readyHandler the failure is only logged.
                    if (handle != null) {
                        Message message = handle.obtainMessage(R.id.zxing_camera_error, exception);
                        message.sendToTarget();
                    }
                    Log.e("zj", "Failed to start preview", exception);
                }
                break;
            }
            case 0: {
                try {
                    Log.d("zj", "Opening camera");
                    CameraController cameraConfigurationManager2 = this.cameraManager.cameraController;
                    // The result is stored before the null check, so after a failed open the field
                    // holds null.
                    cameraConfigurationManager2.camera = OpenCameraInterface.open(cameraConfigurationManager2.settings.requestedCameraId);
                    if (cameraConfigurationManager2.camera == null) {
                        // A null camera goes to Logs.fail, and CameraInfo is then left unloaded.
                        Logs.fail("Failed to open camera");
                    } else {
                        // A new CameraInfo is assigned to the field and filled by getCameraInfo in
                        // the same call, using the id that OpenCameraInterface.getCameraId
                        // resolves from the requested id.
                        Camera.getCameraInfo(OpenCameraInterface.getCameraId(cameraConfigurationManager2.settings.requestedCameraId),
                                cameraConfigurationManager2.cameraInfo = new Camera.CameraInfo());
                    }
                } catch (Exception exception) {
                    Handler handler = this.cameraManager.readyHandler;
                    if (handler != null) {
                        Message message = handler.obtainMessage(R.id.zxing_camera_error, exception);
                        message.sendToTarget();
                    }
                    Log.e("zj", "Failed to open camera", exception);
                }
            }
        }
    }

    public CameraOpenPreviewTask(SwitchHolder  manager, byte b) {
        this.mode = b;
        this.cameraManager = manager;
    }
}
