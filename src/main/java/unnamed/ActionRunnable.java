/*
 * Runs one of several small UI or callback actions against a target object, picked by a kind byte,
 * with a boolean outcome in flag. The creator packs target, flag and kind into the immutable
 * fields. run() then casts the target to the type its kind expects, so a target of any other type
 * throws ClassCastException. The flag reports delete success for the audio and resource screens, a
 * reconnect for the connection log, and an on or off state for the skip-silence and torch calls.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.zxing.client.android.AmbientLightManager;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.dev.DevMqttActivity;
import com.zalsafen.nas.views.res.local.ResLocalInfoActivity;
import com.zalsafen.nas.views.res.remote.ResRemoteInfoActivity;

public final class ActionRunnable implements Runnable
{
    /**
     * Selects the branch in run(): values 0 to 5 have their own case, and every other value falls
     * to the remote-resource branch.
     */
    public final byte kind;
    public final Object target;
    public final boolean flag;

    public ActionRunnable(Object target, boolean flag, byte kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // AmbientLightManager.a(target, flag): the light sensor's torch switch works on the
                // manager's private camera manager; no public call does it, so it stays out (README).
                break;
            case 1: {
                // The target is a holder whose activity field gives the player screen; flag picks
                // the success or failure message.
                AudioPlayerActivity activity = ((AudioPlayerHolder) target).activity;
                activity.showErrorText(flag ? activity.getString(R.string.music_delete_success) : activity.getString(R.string.music_delete_failed));
                break;
            }
            case 2:
                ((AudioRendererEventListener.EventDispatcher) target).skipSilenceEnabledChanged(flag);
                break;
            case 3:
                // Switches the torch of the camera instance on its camera thread.
                ((CameraInstance) target).setTorch(flag);
                break;
            case 4: {
                DevMqttActivity activity = (DevMqttActivity) ((ListenerHolder) target).target;
                // One of two prefixes, picked by flag, is joined to a fixed suffix and appended to
                // the activity's log before the toast appears.
                String status = (flag ? "\u91cd\u65b0\u8fde\u63a5" : "\u8fde\u63a5").concat("\u6210\u529f");
                activity.appendLog(status);
                Toast.makeText(activity, R.string.toast_mqtt_connected, Toast.LENGTH_SHORT).show();
                break;
            }
            case 5: {
                ResLocalInfoActivity activity = (ResLocalInfoActivity) target;
                if (!flag) {
                    activity.showErrorText(activity.getString(R.string.res_delete_failed));
                } else {
                    activity.showErrorText(activity.getString(R.string.res_delete_success));
                    // Only on success does the screen report RESULT_OK and close, so the screen
                    // that started it receives a positive result; on failure it stays open and
                    // shows the error.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            }
            // Handles every kind other than 0 to 5 and mirrors case 5 for the remote resource
            // screen.
            default: {
                ResRemoteInfoActivity activity = (ResRemoteInfoActivity) target;
                if (!flag) {
                    activity.showErrorText(activity.getString(R.string.res_delete_failed));
                } else {
                    activity.showErrorText(activity.getString(R.string.res_delete_success));
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            }
        }

    }
}
