package unnamed;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.dto.app.NasAppPhotoHeaderDto;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderResult;

/**
 * HTTP callback of the album screen. Kind 0 receives one page of albums (AppPhotoHeaderResult)
 * and hands it to the UI thread (UiTask 16); kind 1 receives a newly created album
 * (NasAppPhotoHeaderDto) and puts it at the top of the list.
 */
public final class HeaderLoadCallback implements HttpDataAction {
    public final AppPhotoHeaderActivity activity;
    public final byte kind;

    public HeaderLoadCallback(AppPhotoHeaderActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void success(Object data) {
        switch (kind) {
            case 0:
                activity.runOnUiThread(new UiTask(activity, (AppPhotoHeaderResult) data, (byte) 16));
                return;
            default: {
                NasAppPhotoHeaderDto dto = (NasAppPhotoHeaderDto) data;
                activity.runOnUiThread(new ListInsertRunnable(activity.adapter, NasAppPhotoHeaderDvo.fromDto(dto),
                        activity.binding.recyclerView));
            }
        }
    }

    @Override
    public final void failure(String err) {
        activity.showError(err);
        if (kind == 0) {
            activity.runOnUiThread(new ListInsertRunnable(activity.loader));
        }
    }
}
