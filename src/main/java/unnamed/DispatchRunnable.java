/*
 * Runnable that carries one object and one long and, on run, picks a target by mode. Mode 0
 * reports position advancing to an audio event dispatcher, mode 1 refreshes a folder row, mode 2
 * calls MqttClientConfig.a, and any other mode preloads a PreloadMediaSource. The object must
 * match the type its mode casts to, or run throws ClassCastException.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

import com.hivemq.client.internal.mqtt.MqttClientConfig;
import com.zalsafen.dvo.ScmDvo;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;

public final class DispatchRunnable implements Runnable {
    public final byte mode;
    public final Object object;
    /**
     * Passed unchanged as the single value for the chosen mode. In mode 1 it is compared against
     * item ids.
     */
    public final long longValue;

    public DispatchRunnable(Object obj, long value, byte mode) {
        this.mode = mode;
        this.object = obj;
        this.longValue = value;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        long value = this.longValue;
        Object obj = this.object;
        switch (mode) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) obj).positionAdvancing(value);
                return;
            case 1:
                // Refresh the folder row whose id matches
                CfgFolderFragment cfgFolderFragment = (CfgFolderFragment) obj;
                // Linear scan of the adapter. Only the first item whose id equals the value is
                // notified, null items are skipped, and no match does nothing.
                for (int index = 0; index < cfgFolderFragment.folderAdapter.getItemCount(); index++) {
                    ScmDvo itemAt = (NasCfgFolderDvo) cfgFolderFragment.folderAdapter.getItemAt(index);
                    if (itemAt != null && itemAt.getId() == value) {
                        cfgFolderFragment.folderAdapter.notifyItemChanged(index);
                        return;
                    }
                }
                return;
            case 2:
                MqttClientConfig.a((MqttClientConfig) obj, value);
                return;
            default:
                ((PreloadMediaSource) obj).preload(value);
                return;
        }
    }
}
