package unnamed;

import android.app.Activity;
import android.widget.EditText;

import com.zalsafen.ScmActivity;
import com.zalsafen.adapter.ScmScrollAdapter;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.app.music.AppMusicDetailActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumImagesActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoDetailActivity;
import com.zalsafen.nas.views.doc.archive.DocArchiveActivity;
import com.zalsafen.nas.views.doc.audio.DocAudioActivity;
import com.zalsafen.nas.views.doc.image.DocImageActivity;
import com.zalsafen.nas.views.doc.office.DocOfficeActivity;
import com.zalsafen.nas.views.doc.text.DocTextActivity;
import com.zalsafen.nas.views.doc.video.DocVideoActivity;
import com.zalsafen.nas.views.res.remote.ResAppsActivity;
import com.zalsafen.nas.views.res.remote.ResDevicesActivity;
import com.zalsafen.nas.views.res.remote.ResDownloadsActivity;
import com.zalsafen.nas.views.res.remote.ResPublicActivity;
import com.zalsafen.nas.views.res.remote.ResRemoteFragment;

/**
 * HTTP callback for one page (or one saved record) of a screen. kind names the screen: 0 music
 * detail, 1 album images, 2 photo detail, 3 folder config save, 4 archive, 5 audio, 6 image,
 * 7 office, 8 text, 9 video documents, 10 apps, 11 devices, 12 downloads, 13 public folders, 14
 * the remote roots tab, 15 search, 16 the text editor's remote file body. A success is handed to the screen's UI-thread handler; a
 * failure shows the message and ends the screen's loading state.
 */
public final class SearchResultCallback implements HttpDataAction {
    public final byte kind;
    public final Object target;

    public SearchResultCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void success(Object data) {
        switch (kind) {
            case 0:
                ((Activity) target).runOnUiThread(new UiTask(target, data, (byte) 11));
                return;
            case 1:
                ((Activity) target).runOnUiThread(new UiTask(target, data, (byte) 14));
                return;
            case 2:
                ((Activity) target).runOnUiThread(new UiTask(target, data, (byte) 15));
                return;
            case 3:
                // Any kind outside UiTask's 0 to 28 returns the saved folder to the caller.
                ((Activity) target).runOnUiThread(new UiTask(target, data, (byte) 29));
                return;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Documents 4 to 9 map to TaskRunnable3 opcodes 10 to 15.
                ((Activity) target).runOnUiThread(new TaskRunnable3(target, data, (byte) (kind + 6)));
                return;
            case 10:
                ((Activity) target).runOnUiThread(new SwitchRunnable(target, data, (byte) 3));
                return;
            case 11:
                ((Activity) target).runOnUiThread(new SwitchRunnable(target, data, (byte) 4));
                return;
            case 12:
                ((Activity) target).runOnUiThread(new SwitchRunnable(target, data, (byte) 5));
                return;
            case 13:
                ((Activity) target).runOnUiThread(new SwitchRunnable(target, data, (byte) 7));
                return;
            case 14:
                ((ResRemoteFragment) target).runOnUiThread2(new SwitchRunnable(target, data, (byte) 8));
                return;
            case 16:
                ((Activity) target).runOnUiThread(new TextShowRunnable((TextEditorActivity) target, (String) data));
                return;
            default:
                ((Activity) target).runOnUiThread(new SwitchRunnable(target, data, (byte) 17));
        }
    }

    @Override
    public final void failure(String err) {
        if (kind == 14) {
            ResRemoteFragment fragment = (ResRemoteFragment) target;
            fragment.showError(err);
            fragment.runOnUiThread2(new PagerEndRunnable(fragment.pager));
            return;
        }
        ScmActivity activity = (ScmActivity) target;
        activity.showError(err);
        if (kind == 16) {
            return;
        }
        ScmScrollAdapter pager = pager();
        if (pager != null) {
            activity.runOnUiThread(new PagerEndRunnable(pager));
        }
    }

    /**
     * The scroll adapter whose loading state this request started; null for the folder save.
     */
    private ScmScrollAdapter pager() {
        switch (kind) {
            case 0: return ((AppMusicDetailActivity) target).pageLoader;
            case 1: return ((AppPhotoAlbumImagesActivity) target).loader;
            case 2: return ((AppPhotoDetailActivity) target).loader;
            case 3: return null;
            case 4: return ((DocArchiveActivity) target).pageLoader;
            case 5: return ((DocAudioActivity) target).pageLoader;
            case 6: return ((DocImageActivity) target).pageLoader;
            case 7: return ((DocOfficeActivity) target).pageLoader;
            case 8: return ((DocTextActivity) target).pageLoader;
            case 9: return ((DocVideoActivity) target).paginator;
            case 10: return ((ResAppsActivity) target).pager;
            case 11: return ((ResDevicesActivity) target).pager;
            case 12: return ((ResDownloadsActivity) target).pager;
            case 13: return ((ResPublicActivity) target).pager;
            default: return ((SearchActivity) target).scrollListener;
        }
    }

    /**
     * Shows the downloaded text in the editor's content view.
     */
    static final class TextShowRunnable implements Runnable {
        final TextEditorActivity activity;
        final String body;

        TextShowRunnable(TextEditorActivity activity, String body) {
            this.activity = activity;
            this.body = body;
        }

        @Override
        public void run() {
            ((EditText) activity.binding.second).setText(body);
        }
    }

    /**
     * Ends a pager's loading state on the UI thread, as after a page with nothing more to load.
     */
    static final class PagerEndRunnable implements Runnable {
        final ScmScrollAdapter pager;

        PagerEndRunnable(ScmScrollAdapter pager) {
            this.pager = pager;
        }

        @Override
        public void run() {
            pager.endLoading(true);
        }
    }
}
