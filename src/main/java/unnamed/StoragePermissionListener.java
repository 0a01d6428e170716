/*
 * Handles one of two dialog buttons about storage access for the folder picker: code 0 requests
 * the storage permission, and any other code shows a storage-permission toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dialog.FolderPickActivity;
import com.zalsafen.utils.VendorUtils;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final FolderPickActivity activity;

    public StoragePermissionListener(FolderPickActivity folderPickActivity, byte b) {
        this.type = b;
        this.activity = folderPickActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte b = this.type;
        FolderPickActivity folderPickActivity = this.activity;
        switch (b) {
            case 0:
                // 1001 is the request code sent with the permission request, so result handling
                // must check for the same value.
                VendorUtils.requestStoragePermission(folderPickActivity, 1001);
                break;
            default:
                Toast.makeText(folderPickActivity, R.string.toast_storage_permission_for_folder, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
