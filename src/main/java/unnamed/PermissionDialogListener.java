package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.calllog.AppCallLogActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsFragment;
import com.zalsafen.utils.VendorUtils;

/**
 * Buttons of the permission dialogs of the contacts and call-log screens, chosen by the screen and
 * kind.
 * <p>Contacts screen: 1 asks for READ_CONTACTS (2001), 3 starts the import, 6 asks for
 * WRITE_CONTACTS (2002), 4/8/10/12 open the app settings, 0/2/5/7/9/11 cancel with a hint.
 * <p>Contacts fragment: 0 asks for READ_CONTACTS, 1 cancels. Call log: 0 asks for READ_CALL_LOG
 * (2003), 2 for WRITE_CALL_LOG (2004), 1 and 3 cancel.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public PermissionDialogListener(AppContactsActivity activity, byte kind) {
        this.target = activity;
        this.kind = kind;
    }

    public PermissionDialogListener(AppContactsFragment fragment, byte kind) {
        this.target = fragment;
        this.kind = kind;
    }

    public PermissionDialogListener(AppCallLogActivity activity, byte kind) {
        this.target = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (target instanceof AppContactsActivity) {
            onContacts((AppContactsActivity) target);
        } else if (target instanceof AppContactsFragment) {
            AppContactsFragment fragment = (AppContactsFragment) target;
            if (kind == 0) {
                fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2001);
            } else {
                fragment.showError(fragment.getString(R.string.hint_contacts_permission_denied));
            }
        } else {
            AppCallLogActivity activity = (AppCallLogActivity) target;
            switch (kind) {
                case 0:
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALL_LOG}, 2003);
                    break;
                case 2:
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALL_LOG}, 2004);
                    break;
                case 3:
                    activity.showError(activity.getString(R.string.hint_call_log_write_permission_denied));
                    break;
                default:
                    activity.showError(activity.getString(R.string.hint_call_log_permission_denied));
                    break;
            }
        }
    }

    public void onContacts(AppContactsActivity activity) {
        switch (kind) {
            case 1:
                // The flag marks that the system prompt was shown once, so a later missing
                // rationale means a permanent denial.
                activity.getSharedPreferences("contacts_perm_flags", Context.MODE_PRIVATE).edit()
                        .putBoolean(String.valueOf(2001), true).apply();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 2001);
                break;
            case 3:
                ScmProgressTask.with(activity)
                        .setTitle(R.string.action_import_contacts)
                        .setLoadingMessage(R.string.hint_contacts_importing)
                        .setCancelable(false)
                        .setTask(new ExportTask(activity, (byte) 0))
                        .setCallback(new ImportCallback(activity))
                        .setOnClose(new PendingWriteAction(activity, (byte) 1))
                        .start();
                break;
            case 6:
                activity.getSharedPreferences("contacts_perm_flags", Context.MODE_PRIVATE).edit()
                        .putBoolean(String.valueOf(2002), true).apply();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CONTACTS}, 2002);
                break;
            case 4:
            case 8:
            case 10:
            case 12:
                VendorUtils.openAppSettings(activity);
                break;
            case 5:
            case 7:
            case 11:
                activity.pendingWriteAction = null;
                activity.showError(activity.getString(R.string.hint_contacts_permission_denied));
                break;
            default:
                activity.showError(activity.getString(R.string.hint_contacts_permission_denied));
                break;
        }
    }
}
