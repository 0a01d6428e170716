/*
 * Acts either as a lazily started background thread for posting tasks or as the HTTP callback for
 * renaming a music or photo header, depending on the constructor. The no-argument constructor sets
 * kind 2 and a fresh lock, and the first postTask creates the thread and its Handler. The
 * five-argument constructor stores the activity, the header, the new name and the adapter position
 * for the callbacks.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalsafen.ScmActivity;
import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.dvo.app.NasAppMusicHeaderDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderActivity;

public final class HeaderAction implements HttpDataAction, TaskPoster {
    public static HeaderAction instance;
    public final byte kind;
    public int position;
    // Lock object for the camera thread, or the header activity for HTTP callbacks
    public Object context;
    // Camera thread handler, or the header being renamed
    public Object handler;
    // Camera thread, or the new header name
    public Object name;

    public HeaderAction() {
        kind = 2;
        position = 0;
        context = new Object();
    }

    /**
     * Creates the thread and Handler at most once, inside the lock, so concurrent posts cannot
     * start two threads. Position must be above zero first or this throws, and the no-argument
     * constructor starts it at 0.
     */
    public final void ensureHandler() {
        synchronized (context) {
            if ((Handler) handler == null) {
                if (position <= 0) throw new IllegalStateException("CameraThread is not open");
                this.name = new HandlerThread("CameraThread");
                ((HandlerThread)name).start();
                this.handler = new Handler(((HandlerThread)name).getLooper());
            }
        }
    }

    /**
     * The lock is held across setup and post, and entering it again in ensureHandler is allowed
     * because Java monitors are reentrant. Tasks run in posting order on the thread's looper.
     */
    public final void postTask(Runnable msgRun) {
        synchronized (context) {
            ensureHandler();
            ((Handler)handler).post(msgRun);
        }
    }

    @Override
    public final void failure(String str) {
        // Kind 0 reports through the music header screen; any other kind reports through the photo
        // header screen.
        switch (kind) {
            case 0: {
                final AppMusicHeaderActivity activity = (AppMusicHeaderActivity)context;
                final int i = AppMusicHeaderActivity.START_PAGE;
                activity.showError(str);
                return;
            }
            default: {
                final AppPhotoHeaderActivity activity = (AppPhotoHeaderActivity)context;
                final int i = AppPhotoHeaderActivity.DEFAULT_INDEX;
                activity.showError(str);
                return;
            }
        }
    }

    @Override
    public final void success(Object obj) {
        // The local name changes only after the server call succeeds, and notifyItemChanged
        // redraws just the row at position.
        switch (kind) {
            case 0: {
                final Boolean bool = (Boolean)obj;
                ((NasAppMusicHeaderDvo)handler).setNamec((String)name);
                ((AppMusicHeaderActivity)context).adapter.notifyItemChanged(position);
                return;
            }
            default: {
                final Boolean bool = (Boolean)obj;
                ((NasAppPhotoHeaderDvo)handler).setNamec((String)name);
                ((AppPhotoHeaderActivity)context).adapter.notifyItemChanged(position);
                return;
            }
        }
    }

    public HeaderAction(final ScmActivity context, final ScmDataDvo handler, final String name, final int position, final byte kind) {
        this.kind = kind;
        this.context = context;
        this.handler = handler;
        this.name = name;
        this.position = position;
    }

    public HeaderAction(final byte kind) {

        this.kind = kind;
    }
}
