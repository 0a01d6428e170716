/*
 * Runnable for deferred UI work whose kind byte picks one of two actions on the stored target.
 * Kind 0 treats the target as an ImageViewerActivity and moves its pager to the stored position.
 * Any other kind treats the target as a TrashRestoreCallback, shows the restore-success text with
 * the position as its argument, and reloads that trash screen.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.res.remote.ResTrashActivity;

public final class DeferredUiRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final int position;

    public DeferredUiRunnable(Object target, int position, byte kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        int i = this.position;
        Object obj = this.target;
        switch (b) {
            case 0:
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) obj;
                int defaultFlag = ImageViewerActivity.DEFAULT_FLAG;
                ((ViewPager2) imageViewerActivity.views.viewPager).setCurrentItem(i, false);
                return;
            default:
                ResTrashActivity resTrashActivity = ((TrashRestoreCallback) obj).activity;
                // Here the position is used as a number in the message; for example, 3 fills the
                // string's argument with 3.
                resTrashActivity.showErrorText(resTrashActivity.getString(R.string.res_trash_restore_success, Integer.valueOf(i)));
                resTrashActivity.reload();
                return;
        }
    }
}
