/*
 * Confirm-dialog listener that deletes one music header on the server once the user confirms.
 * onConfirm sends an asynchronous delete to /NasAppMusicHeader with the header's id as the ids
 * value, and hands the reply to a RequestCallback bound to the activity and list position with
 * kind 1. Cancelling sends nothing.
 */
package unnamed;

import com.zalsafen.ScmActivity;
import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.dvo.app.NasAppMusicHeaderDvo;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;

import java.util.HashMap;

public final class MusicHeaderDeleteListener implements ConfirmDialogFragment.OnConfirmListener {
    public final AppMusicHeaderActivity activity;
    public final int position;
    public final NasAppMusicHeaderDvo header;

    public MusicHeaderDeleteListener(AppMusicHeaderActivity activity, int position, NasAppMusicHeaderDvo header) {
        this.activity = activity;
        this.position = position;
        this.header = header;
    }

    @Override
    public final void onConfirm() {
        int i2 = AppMusicHeaderActivity.START_PAGE;
        HashMap hashMap = new HashMap();
        // The id is put as a string; for example, id 42 becomes "42".
        hashMap.put("ids", String.valueOf(this.header.getId()));
        ScmActivity scmActivity = this.activity;
        scmActivity.deleteDataAsync("/NasAppMusicHeader", hashMap, new RequestCallback(scmActivity, this.position, (byte) 1));
    }

    @Override
    public final void onCancel() {
    }
}
