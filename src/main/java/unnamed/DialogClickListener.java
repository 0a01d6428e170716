package unnamed;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.zalsafen.nas.ImageViewerActivity;

/**
 * Kind 8: the image viewer's "allow" button asks for WRITE_EXTERNAL_STORAGE under request code
 * 1001, whose result retries the delete.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public DialogClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 8) {
            ActivityCompat.requestPermissions((ImageViewerActivity) target,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }
}
