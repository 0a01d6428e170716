package unnamed;

import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.dvo.app.NasAppMusicDetailDvo;
import com.zalsafen.nas.views.app.music.AppMusicDetailActivity;

import java.util.HashMap;

/**
 * Runs after the user confirms, and asks the server to remove one song from its playlist.
 */
public final class DeleteSongCallback implements ConfirmDialogFragment.OnConfirmListener {
    public final AppMusicDetailActivity activity;
    public final int position;
    public final NasAppMusicDetailDvo detail;

    public DeleteSongCallback(AppMusicDetailActivity activity, int position, NasAppMusicDetailDvo detail) {
        this.activity = activity;
        this.position = position;
        this.detail = detail;
    }

    @Override
    public final void onConfirm() {
        HashMap hashMap = new HashMap();
        hashMap.put("ids", String.valueOf(detail.getId()));
        activity.deleteDataAsync("/NasAppMusicDetail", hashMap, new RequestCallback(activity, position, (byte) 0));
    }

    @Override
    public final void onCancel() {
    }
}
