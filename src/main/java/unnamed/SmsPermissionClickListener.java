/*
 * A dialog button handler for the SMS screen. By kind, it opens the app's system settings, shows a
 * permission-denied message, starts the SMS import task or requests a permission. Before each
 * permission request the same request code is stored on the activity with setPendingRequestCode:
 * 3001 for READ_SMS, 3002 for WRITE_SMS and 3003 for storage access.
 */
package unnamed;

import androidx.core.app.ActivityCompat;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;
import com.zalsafen.utils.VendorUtils;

public final class SmsPermissionClickListener implements DialogInterface.OnClickListener {

    public final AppSmsActivity activity;
    public final byte kind;

    public SmsPermissionClickListener(AppSmsActivity activity, byte i){
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind){
            // Kinds 0, 3, 7, 11, 13 and 15 all open the app settings screen.
            case 0: /* settings */
                VendorUtils.openAppSettings(activity);
                break;


            case 1:
                // Unlike the notes import, this progress dialog is not set to close on success,
                // and PendingAction in mode 0 is given as the close handler.
                ScmProgressTask.with(activity).setTitle(R.string.title_sms_import_confirm)
                        .setLoadingMessage(R.string.hint_sms_importing).setCancelable(false)
                        .setTask(new ExportTask(activity, (byte) 2)).setCallback(new SmsImportCallback(activity))
                        .setOnClose(new PendingAction(activity, (byte) 0)).start();
                break;


            case 2: /* denied */
                activity.showMessage(activity.getString(R.string.hint_sms_permission_denied));
                break;


            case 3: /* settings */
                VendorUtils.openAppSettings(activity);
                break;


            case 4: /* denied */
                activity.showMessage(activity.getString(R.string.hint_storage_permission_denied));
                break;


            case 5:
                activity.setPendingRequestCode(3003);
                // On API 30 and above the all-files-access settings screen for this package is
                // opened. If starting it throws, the read and write storage permissions are
                // requested instead, still with code 3003.
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3003);
                    }
                } else {
                    // Below API 30 the storage permissions are requested directly.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3003);
                }
                break;


            case 6: /* denied */
                activity.showMessage(activity.getString(R.string.hint_storage_permission_denied));
                break;


            case 7: /* settings */
                VendorUtils.openAppSettings(activity);
                break;


            case 8: /* denied */
                // Kinds 8 and 10 clear pendingBackupUri before showing the message; kind 12 shows
                // the same message without clearing it.
                activity.pendingBackupUri = null;
                activity.showMessage(activity.getString(R.string.hint_sms_write_permission_denied));
                break;


            case 9:
                activity.setPendingRequestCode(3002);
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_SMS"}, 3002);
                break;


            case 10: /* denied */
                activity.pendingBackupUri = null;
                activity.showMessage(activity.getString(R.string.hint_sms_write_permission_denied));
                break;


            case 11: /* settings */
                VendorUtils.openAppSettings(activity);
                break;


            case 12: /* denied */
                activity.showMessage(activity.getString(R.string.hint_sms_write_permission_denied));
                break;


            case 13: /* settings */
                VendorUtils.openAppSettings(activity);
                break;


            case 14: /* denied */
                activity.showMessage(activity.getString(R.string.hint_storage_permission_denied));
                break;


            case 15: /* settings */
                VendorUtils.openAppSettings(activity);
                break;


            case 16: /* denied */
                activity.showMessage(activity.getString(R.string.hint_sms_permission_denied));
                break;


            case 17:
                activity.setPendingRequestCode(3001);
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_SMS"}, 3001);
                break;


            // Any kind outside 0 to 17 lands here and shows the same message as kinds 2 and 16.
            default: /* denied */
                activity.showMessage(activity.getString(R.string.hint_sms_permission_denied));
                break;
        }
    }
}
