package unnamed;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.dto.app.NasAppMusicHeaderDto;
import com.zalsafen.nas.dvo.app.NasAppMusicHeaderDvo;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.music.AppMusicHeaderResult;

/**
 * HTTP callback of the playlist screen. Kind 0 receives one page of playlists (AppMusicHeaderResult)
 * and hands it to the UI thread (UiTask 12); kind 1 receives a newly created playlist
 * (NasAppMusicHeaderDto) and puts it at the top of the list.
 */
public final class HeaderPageCallback implements HttpDataAction {
    public final AppMusicHeaderActivity activity;
    public final byte kind;

    public HeaderPageCallback(AppMusicHeaderActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void success(Object data) {
        switch (kind) {
            case 0:
                activity.runOnUiThread(new UiTask(activity, (AppMusicHeaderResult) data, (byte) 12));
                return;
            default: {
                NasAppMusicHeaderDto dto = (NasAppMusicHeaderDto) data;
                activity.runOnUiThread(new ListInsertRunnable(activity.adapter, NasAppMusicHeaderDvo.fromDto(dto),
                        activity.binding.recyclerView));
            }
        }
    }

    @Override
    public final void failure(String err) {
        activity.showError(err);
        if (kind == 0) {
            activity.runOnUiThread(new ListInsertRunnable(activity.pageLoader));
        }
    }
}
