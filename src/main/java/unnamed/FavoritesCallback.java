package unnamed;

import com.zalsafen.http.HttpListAction;
import com.zalsafen.nas.AudioPlayerActivity;

import java.util.List;

/**
 * List callback of the audio player. Kind 0 receives the files of the folder that holds the
 * requested remote song and builds the playlist from them (UiTask 23); kind 1 receives the
 * favourite entries of the current song (UiTask 25). Both hand the list to the UI thread.
 */
public final class FavoritesCallback implements HttpListAction {
    public final AudioPlayerActivity target;
    public final byte kind;

    public FavoritesCallback(AudioPlayerActivity target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void execute(List netData) {
        switch (kind) {
            case 0:
                target.runOnUiThread(new UiTask(target, netData, (byte) 23));
                return;
            default:
                target.runOnUiThread(new UiTask(this, netData, (byte) 25));
        }
    }

    @Override
    public final void failure(String err) {
        switch (kind) {
            case 0:
                // Without the folder listing the playlist still gets the requested song alone.
                target.showError(err);
                target.runOnUiThread(new UiTask(target, null, (byte) 23));
                return;
            default:
                target.showError(err);
        }
    }
}
