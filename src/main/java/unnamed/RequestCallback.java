package unnamed;

import com.zalsafen.ScmActivity;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.music.AppMusicDetailActivity;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoDetailActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderActivity;

/**
 * Reply to a delete request sent for one row. On success the row at position leaves the list:
 * kind 0 a song of a playlist, 1 a playlist, 2 an image of an album, 3 an album.
 */
public final class RequestCallback implements HttpDataAction {
    public final ScmActivity activity;
    public final int position;
    public final byte kind;

    public RequestCallback(ScmActivity activity, int position, byte kind) {
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void success(Object data) {
        activity.runOnUiThread(new RowRemoveRunnable(this));
    }

    @Override
    public final void failure(String err) {
        activity.showError(err);
    }

    /** Removes the row on the UI thread. */
    public static final class RowRemoveRunnable implements Runnable {
        public final RequestCallback callback;

        public RowRemoveRunnable(RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            ScmActivity activity = callback.activity;
            int position = callback.position;
            switch (callback.kind) {
                case 0:
                    ((AppMusicDetailActivity) activity).adapter.remove(position);
                    break;
                case 1:
                    ((AppMusicHeaderActivity) activity).adapter.remove(position);
                    break;
                case 2:
                    ((AppPhotoDetailActivity) activity).adapter.remove(position);
                    break;
                default:
                    ((AppPhotoHeaderActivity) activity).adapter.remove(position);
                    break;
            }
            activity.showErrorText(activity.getString(R.string.message_delete_success));
        }
    }
}
