package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.zalsafen.adapter.ImageInfo;
import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.app.NasAppPhotoDetailDto;
import com.zalsafen.nas.views.app.photo.AppPhotoPickerActivity;

/**
 * Image viewer buttons: 0 back, 1 previous, 2 next, 3 rotate, 4 share, 5 delete (local file),
 * 6 favourite (add to an album picked in AppPhotoPickerActivity, or remove from its albums).
 */
public final class ImageViewerClickListener implements View.OnClickListener {
    public final ImageViewerActivity activity;
    public final byte kind;

    public ImageViewerClickListener(ImageViewerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ImageViewerActivity a = this.activity;
        ViewPager2 pager = (ViewPager2) a.views.viewPager;
        switch (kind) {
            case 0:
                a.finish();
                return;
            case 1:
                if (a.currentPosition > 0) {
                    pager.setCurrentItem(a.currentPosition - 1, true);
                }
                return;
            case 2:
                if (a.currentPosition < a.images.size() - 1) {
                    pager.setCurrentItem(a.currentPosition + 1, true);
                }
                return;
            case 3:
                if (a.currentPosition >= 0 && a.currentPosition < a.images.size()) {
                    ImageInfo info = a.images.get(a.currentPosition);
                    info.setAngle((info.getAngle() + 90) % 360);
                    if (pager.getAdapter() != null) {
                        pager.getAdapter().notifyItemChanged(a.currentPosition);
                    }
                }
                return;
            case 4:
                share(a);
                return;
            case 5:
                if (a.currentPosition < 0 || a.currentPosition >= a.images.size()) {
                    return;
                }
                new AlertDialogBuilder(a)
                        .setTitle(R.string.title_confirm_delete)
                        .setMessage(a.getString(R.string.res_delete_confirm_message, a.images.get(a.currentPosition).getName()))
                        .setPositiveButton(R.string.action_confirm, (dialog, which) -> a.deleteCurrentImage())
                        .setNegativeButton(R.string.action_cancel, null)
                        .show();
                return;
            default:
                favorite(a);
        }
    }

    /**
     * The current image is decoded off the main thread and handed to the share task.
     */
    private static void share(ImageViewerActivity a) {
        if (a.currentPosition < 0 || a.currentPosition >= a.images.size()) {
            return;
        }
        Object source = ImageViewerHolder2.getSource(a.images.get(a.currentPosition));
        new Thread(() -> {
            try {
                Bitmap bitmap = Glide.with(a.getApplicationContext()).asBitmap().load(source).submit().get();
                new TaskRunnable3(a, bitmap, (byte) 20).run();
            } catch (Exception e) {
                Log.e("ImageViewerActivity", "分享图片失败", e);
                a.runOnUiThread(new AnimationEndAction(a, (byte) 7));
            }
        }).start();
    }

    /**
     * In an album already: asks, then removes it from those albums. Otherwise an album is picked.
     */
    private static void favorite(ImageViewerActivity a) {
        if (!a.fromDirectory || a.currentPosition < 0 || a.currentPosition >= a.images.size()) {
            return;
        }
        if (a.extraImages != null && !a.extraImages.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (Object item : a.extraImages) {
                if (ids.length() > 0) ids.append(',');
                ids.append(((NasAppPhotoDetailDto) item).getId());
            }
            ConfirmDialogFragment.newInstance(a.getString(R.string.title_confirm_delete),
                            a.getString(R.string.photo_favorite_remove_confirm),
                            new PhotoDetailConfirmListener(a, ids))
                    .show(a.getSupportFragmentManager(), "remove_favorite");
            return;
        }
        ((ImageButton) a.views.btnFavorite).setEnabled(false);
        a.resultLauncher.launch(new Intent(a, AppPhotoPickerActivity.class));
    }
}
