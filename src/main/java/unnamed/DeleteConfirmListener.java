package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalsafen.adapter.AudioInfo;
import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.cfg.folder.CfgFolderActivity;
import com.zalsafen.nas.views.res.remote.ResRemoteInfoActivity;

import java.io.File;

/**
 * Confirmed deletion. Kind 0: the local copy of a remote file shown in ResRemoteInfoActivity (the
 * file and its record go on a background thread, SwitchRunnable 9). Kind 1: the folder
 * configuration edited in CfgFolderActivity (its row is removed and the screen closes with
 * RESULT_OK). Kind 2: the local song at a playlist position of AudioPlayerActivity (the file is
 * deleted and the song leaves the playlist).
 */
public final class DeleteConfirmListener implements ConfirmDialogFragment.OnConfirmListener, DialogInterface.OnClickListener {
    public final byte kind;
    public final Activity activity;
    public final int position;

    public DeleteConfirmListener(ResRemoteInfoActivity activity) {
        this.kind = 0;
        this.activity = activity;
        this.position = -1;
    }

    public DeleteConfirmListener(CfgFolderActivity activity) {
        this.kind = 1;
        this.activity = activity;
        this.position = -1;
    }

    public DeleteConfirmListener(AudioPlayerActivity activity, int position) {
        this.kind = 2;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onConfirm() {
        if (kind == 0) {
            ResRemoteInfoActivity infoActivity = (ResRemoteInfoActivity) activity;
            String nativePath = infoActivity.nativePath;
            // Without a local path there is nothing to delete.
            if (nativePath == null) {
                infoActivity.showError(infoActivity.getString(R.string.res_delete_failed));
                return;
            }
            new Thread(new SwitchRunnable(infoActivity, nativePath, (byte) 9)).start();
        } else if (kind == 1) {
            CfgFolderActivity folderActivity = (CfgFolderActivity) activity;
            if (folderActivity.loader == null) {
                folderActivity.loader = new NasFileRepository();
            }
            folderActivity.loader.deleteFolderConfig(folderActivity.folder.getId());
            folderActivity.setResult(Activity.RESULT_OK);
            folderActivity.finish();
        } else {
            deleteSong();
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        onConfirm();
    }

    private void deleteSong() {
        AudioPlayerActivity player = (AudioPlayerActivity) activity;
        if (position < 0 || position >= player.playlist.size()) {
            return;
        }
        AudioInfo song = player.playlist.get(position);
        File file = new File(song.getDataSource());
        if (file.exists() && !file.delete()) {
            player.showErrorText(player.getString(R.string.music_delete_failed));
            return;
        }
        if (player.playbackService != null) {
            player.playbackService.removeAt(position);
        }
        player.showErrorText(player.getString(R.string.res_delete_success) + ": " + song.getTitle());
    }
}
