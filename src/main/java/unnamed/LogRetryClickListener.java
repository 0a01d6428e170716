package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.views.app.otp.AppTotpActivity;
import com.zalsafen.nas.views.app.otp.AppTotpEditActivity;
import com.zalsafen.nas.views.app.otp.AppTotpInfoActivity;
import com.zalsafen.nas.views.app.otp.AppTotpUriActivity;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;
import com.zalsafen.nas.views.log.file.LogInfoActivity;
import com.zalsafen.ScmActivity;
import com.zalsafen.utils.ColorModeUtils;
import com.zalsafen.utils.VendorUtils;

/**
 * Dialog button/item listener whose work is chosen by kind; target is the screen the dialog was
 * built for:
 * 2 AppTotpActivity add-method list (0 scan, 1 from URI, 2 manual entry);
 * 3 AppTotpInfoActivity delete confirmation (the entry is marked deleted and queued for sync);
 * 6 CfgFolderFragment storage permission (asks for all-files access, request 1001);
 * 7 dark-mode choice list of ColorModeUtils (target is the Activity);
 * 9 LogInfoActivity retry confirmation (the log is queued again);
 * 10 ScmActivity camera permission (asks for CAMERA, request 1002).
 */
public final class LogRetryClickListener implements DialogInterface.OnClickListener {
    private final Object target;
    private final byte kind;

    public LogRetryClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2: {
                AppTotpActivity activity = (AppTotpActivity) target;
                dialog.dismiss();
                if (which == 0) {
                    activity.launchCameraScan();
                } else if (which == 1) {
                    ScmActivity.openActivity(activity, AppTotpUriActivity.class);
                } else {
                    ScmActivity.openActivity(activity, AppTotpEditActivity.class);
                }
                return;
            }
            case 3: {
                AppTotpInfoActivity activity = (AppTotpInfoActivity) target;
                NasAppOtpDao dao = activity.repository.loadById(activity.otpId);
                if (dao != null) {
                    // row_delete 2 takes the entry out of the list; sync_handle 1 pushes the delete.
                    dao.setRowDelete(2);
                    dao.setSyncHandle(1);
                    activity.repository.update(dao);
                }
                dialog.dismiss();
                activity.finish();
                return;
            }
            case 6: {
                CfgFolderFragment fragment = (CfgFolderFragment) target;
                if (fragment.getContext() != null) {
                    VendorUtils.requestStoragePermission(fragment, 1001);
                }
                return;
            }
            case 7: {
                ColorModeUtils.handleDarkModeClick((Activity) target, dialog, which);
                return;
            }
            case 9: {
                LogInfoActivity activity = (LogInfoActivity) target;
                if (activity.logFile != null) {
                    // handle 1 puts the log back in the upload/download queue; result goes back to 0.
                    activity.logFileDao.setLogHandle(1, activity.logFile.getId());
                    activity.logFile.setHandle(1);
                    activity.logFile.setResult(0);
                    activity.showErrorById(R.string.message_log_retry_queued);
                }
                return;
            }
            case 10: {
                ActivityCompat.requestPermissions((Activity) target, new String[]{Manifest.permission.CAMERA}, 1002);
                return;
            }
            default:
                dialog.dismiss();
        }
    }
}
