package unnamed;

import android.media.MediaScannerConnection;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.res.local.ResLocalActivity;

import java.io.File;

/**
 * Background work of the local file list. Kind 13 deletes a file confirmed in
 * DeleteFileConfirmListener: the file on disk, then its nas_res_file record (which queues the
 * upload-side delete log like every record delete); the result is shown on the UI thread and the
 * row leaves the list.
 */
public final class ActivityTaskRunnable implements Runnable {
    public final byte kind;
    public final ResLocalActivity activity;
    public final String path;
    public final NasResFileDvo file;

    public ActivityTaskRunnable(ResLocalActivity activity, String path, NasResFileDvo file, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.path = path;
        this.file = file;
    }

    @Override
    public final void run() {
        File target = new File(path);
        // A file that is already missing counts as deleted.
        boolean success = !target.exists() || target.delete();
        if (success) {
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, null, null);
            NasResFileDao record = activity.repository.findResFile(file.getId());
            if (record != null) {
                activity.repository.delete(record);
            }
        }
        activity.runOnUiThread(new ResultRunnable(activity, file, success));
    }

    static final class ResultRunnable implements Runnable {
        final ResLocalActivity activity;
        final NasResFileDvo file;
        final boolean success;

        ResultRunnable(ResLocalActivity activity, NasResFileDvo file, boolean success) {
            this.activity = activity;
            this.file = file;
            this.success = success;
        }

        @Override
        public void run() {
            if (!success) {
                activity.showError(activity.getString(R.string.res_delete_failed));
                return;
            }
            activity.showErrorText(activity.getString(R.string.res_delete_success));
            int index = activity.adapter.getItems().indexOf(file);
            if (index >= 0) {
                activity.adapter.remove(index);
            }
        }
    }
}
