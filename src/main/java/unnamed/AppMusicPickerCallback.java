/*
 * Handles the HTTP result of a music picker request, with kind choosing the branch: kind 0
 * receives an AppMusicHeaderResult and any other kind a single NasAppMusicHeaderDto. Each outcome
 * goes to the shared AppMusicPickerActivity: an error message, a UiTask run on the UI thread, or a
 * new row inserted at the top of its adapter.
 */
package unnamed;

import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.dto.app.NasAppMusicHeaderDto;
import com.zalsafen.nas.dvo.app.NasAppMusicHeaderDvo;
import com.zalsafen.nas.views.app.music.AppMusicHeaderResult;
import com.zalsafen.nas.views.app.music.AppMusicPickerActivity;

public final class AppMusicPickerCallback implements HttpDataAction {
    public final byte kind; // 0: 加载歌曲列表, 1: 添加歌单
    public final AppMusicPickerActivity activity;

    public AppMusicPickerCallback(AppMusicPickerActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void failure(String error) {
        switch (this.kind) {
            case 0: {
                AppMusicPickerActivity activity = this.activity;
                int i = AppMusicPickerActivity.START_PAGE;
                activity.showError(error);
                // Only kind 0 also calls endLoading(true) on the page loader; other kinds just
                // show the error.
                this.activity.pageLoader.endLoading(true);
                break;
            }
            default: {
                AppMusicPickerActivity activity = this.activity;
                int i = AppMusicPickerActivity.START_PAGE;
                activity.showError(error);
                break;
            }
        }
    }

    @Override
    public final void success(Object data) {
        switch (this.kind) {
            case 0: {
                AppMusicHeaderResult result = (AppMusicHeaderResult) data;
                AppMusicPickerActivity activity = this.activity;
                int i = AppMusicPickerActivity.START_PAGE;
                // Kind 0 does not touch views here; it hands the result to UiTask kind 13 through
                // runOnUiThread.
                activity.runOnUiThread(new UiTask(activity, result, (byte) 13));
                break;
            }
            default: {
                NasAppMusicHeaderDto dto = (NasAppMusicHeaderDto) data;
                AppMusicPickerActivity activity = this.activity;
                ListAdapterHolder adapter = activity.adapter;
                // the new item goes to position 0, so a set position moves down by one
                int sizeM1 = adapter.selectedPosition >= 0 ? adapter.selectedPosition + 1 : -1;
                adapter.selectedPosition = sizeM1;
                activity.adapter.add(0, NasAppMusicHeaderDvo.fromDto(dto));
                // Scrolls to position 0, where the added item now sits.
                this.activity.binding.recyclerView.scrollToPosition(0);
                break;
            }
        }
    }
}
