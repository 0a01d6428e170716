/*
 * Click handler for the local resource info screen. Mode 0 asks to confirm deletion, and any other
 * mode shares the file at nativePath. Sharing builds a content URI through FileProvider with the
 * package name plus ".fileprovider" as authority, picks a MIME type from the extension, and opens
 * a chooser for ACTION_SEND. Every share failure is shown through showError rather than thrown.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.res.local.ResLocalInfoActivity;

import java.io.File;

public final class ResLocalInfoClickListener implements android.view.View.OnClickListener {
    public final byte mode;
    public final ResLocalInfoActivity activity;

    public ResLocalInfoClickListener(ResLocalInfoActivity resLocalInfoActivity, byte mode) {
        this.mode = mode;
        this.activity = resLocalInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        ResLocalInfoActivity resInfoActivity = this.activity;
        switch (mode) {
            case 0:
                int initialValue = ResLocalInfoActivity.INITIAL_VALUE;
                // The dialog is tagged "delete_file" and names the file. The deletion itself
                // happens only through DeleteConfirmListener2 when the user confirms.
                ConfirmDialogFragment.newInstance(resInfoActivity.getString(R.string.title_confirm_delete), resInfoActivity.getString(R.string.res_delete_confirm_message, new Object[]{resInfoActivity.file.getName()}), new DeleteConfirmListener2(resInfoActivity)).show(resInfoActivity.getSupportFragmentManager(), "delete_file");
                return;
            default:
                int shareInitialValue = ResLocalInfoActivity.INITIAL_VALUE;
                String str = resInfoActivity.nativePath;
                // A null path shows the share-failed string without touching the filesystem.
                if (str == null) {
                    resInfoActivity.showError(resInfoActivity.getString(R.string.photo_share_failed));
                    return;
                }
                try {
                    File file = new File(str);
                    if (!file.exists()) {
                        // A fixed literal message is shown here rather than a string resource.
                        resInfoActivity.showError("文件不存在");
                        return;
                    }
                    // FileProvider.getUriForFile throws IllegalArgumentException for a file
                    // outside the provider's configured paths. That lands in the generic catch
                    // below.
                    Uri uri = FileProvider.getUriForFile(resInfoActivity, resInfoActivity.getPackageName() + ".fileprovider", file);
                    String name = file.getName();
                    // 46 is '.'. The text after the last dot is lowercased, so "Photo.JPG" gives
                    // "jpg" and "a.tar.gz" gives "gz". A name with no dot gives "".
                    int lastIndexOf = name.lastIndexOf(46);
                    String lowerCase = lastIndexOf >= 0 ? name.substring(lastIndexOf + 1).toLowerCase() : "";
                    String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCase);
                    if (mimeTypeFromExtension == null) {
                        mimeTypeFromExtension = "*/*";
                    }
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType(mimeTypeFromExtension);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    resInfoActivity.startActivity(Intent.createChooser(intent, resInfoActivity.getString(R.string.res_share_via)));
                    return;
                } catch (ActivityNotFoundException e) {
                    resInfoActivity.showError(resInfoActivity.getString(R.string.photo_share_failed));
                    return;
                } catch (Exception e) {
                    resInfoActivity.showError("分享失败：" + e.getMessage());
                    return;
                }
        }
    }
}
