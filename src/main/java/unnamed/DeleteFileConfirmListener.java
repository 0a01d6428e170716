/*
 * Runs when the user confirms deleting a local file. It finds the folder configuration that owns
 * the file and turns the file's stored path into a device path under that folder's local root. It
 * then starts the deletion on a new thread through ActivityTaskRunnable with kind 13.
 */
package unnamed;

import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.res.local.ResLocalActivity;

public final class DeleteFileConfirmListener implements ConfirmDialogFragment.OnConfirmListener {
    public final ResLocalActivity activity;
    public final NasResFileDvo file;


    /**
     * Cancelling leaves everything unchanged.
     */
    @Override
    public final void onCancel() {

    }

    @Override
    public final void onConfirm() {
        final int initialValue = ResLocalActivity.DEFAULT_VALUE;
        final NasResFileDvo file = this.file;
        final long folderId = file.getFolderId();
        final ResLocalActivity activity = this.activity;
        final NasCfgFolderDao folderDao = activity.folderDao;
        NasCfgFolderDao nasCfgFolderDao;
        // Reuse the cached folder when it matches, otherwise load and cache it
        if (folderDao != null && folderDao.getId() == folderId) {
            nasCfgFolderDao = activity.folderDao;
        } else {
            nasCfgFolderDao = activity.repository.findFolderConfig(folderId);
            activity.folderDao = nasCfgFolderDao;
        }
        // Without a folder configuration there is no local root to resolve the path against. The
        // user gets the delete-failed message and nothing is started.
        if (nasCfgFolderDao == null) {
            final ResLocalActivity activity2 = activity;
            activity2.showError(activity2.getString(R.string.res_delete_failed));
            return;
        }
        final String absolutePath = NasCfgFolderDvo.getNativePath(file.getPath(), nasCfgFolderDao.getLocalPath());
        // The file work runs off the UI thread, and onConfirm returns before it finishes.
        new Thread(new ActivityTaskRunnable(activity, absolutePath, file, (byte) 13)).start();
    }

    public DeleteFileConfirmListener(final ResLocalActivity activity, final NasResFileDvo file) {

        this.activity = activity;
        this.file = file;
    }
}
