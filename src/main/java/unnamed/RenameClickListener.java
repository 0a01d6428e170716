/*
 * Applies a rename typed into a dialog to a music or photo header: code 0 handles music and any
 * other code handles photo. The trimmed text is checked, compared with the current name, and sent
 * as a JSON PUT of the id and new name. The reply goes to an HttpCallback holding a HeaderAction
 * that keeps the activity, dvo, new name and list position for use after the response. The
 * activity and dvo are cast without checks, so their types must match the code.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zalsafen.ScmActivity;
import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.app.NasAppMusicHeaderDto;
import com.zalsafen.nas.dto.app.NasAppPhotoHeaderDto;
import com.zalsafen.nas.dvo.app.NasAppMusicHeaderDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderActivity;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.TextUtils;

import java.util.Map;

public final class RenameClickListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final ScmActivity activity;
    public final EditText editText;
    public final ScmDataDvo dvo;
    public final int position;

    public RenameClickListener(ScmActivity activity, EditText editText, ScmDataDvo scmDataDvo, int i, byte b) {
        this.type = b;
        this.activity = activity;
        this.editText = editText;
        this.dvo = scmDataDvo;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                AppMusicHeaderActivity appMusicHeaderActivity = (AppMusicHeaderActivity) this.activity;
                NasAppMusicHeaderDvo headerDvo = (NasAppMusicHeaderDvo) this.dvo;
                String trim = this.editText.getText().toString().trim();
                // Blank or whitespace-only input shows an error instead of sending anything.
                if (!TextUtils.isNullOrBlank(trim)) {
                    // An unchanged name sends no request.
                    if (!trim.equals(headerDvo.getNamec())) {
                        NasAppMusicHeaderDto headerDto = new NasAppMusicHeaderDto();
                        headerDto.setId(headerDvo.getId());
                        headerDto.setNamec(trim);
                        String jsonBody = GsonUtils.toJson(headerDto);
                        // HeaderAction code 0 marks the music case; the photo branch passes 1 with
                        // the same arguments.
                        HeaderAction headerAction = new HeaderAction(appMusicHeaderActivity, headerDvo, trim, this.position, (byte) 0);
                        ScmTerminal terminal = NavTypeRegistry.getTerminal();
                        // The endpoint URL and request headers both come from the terminal that
                        // NavTypeRegistry returns at click time.
                        String apiUrl = terminal.getApiUrl("/NasAppMusicHeader");
                        Map<String, String> apiHeaders = terminal.getHeaders();
                        appMusicHeaderActivity.httpClient.putAsync(apiUrl, apiHeaders, jsonBody, new HttpCallback(appMusicHeaderActivity, headerAction, (byte) 0));
                    }
                } else {
                    appMusicHeaderActivity.showError(appMusicHeaderActivity.getString(R.string.message_playlist_name_required));
                }
                break;
            default:
                AppPhotoHeaderActivity appPhotoHeaderActivity = (AppPhotoHeaderActivity) this.activity;
                NasAppPhotoHeaderDvo headerDvo2 = (NasAppPhotoHeaderDvo) this.dvo;
                String trim2 = this.editText.getText().toString().trim();
                if (!TextUtils.isNullOrBlank(trim2)) {
                    // Mirrors the music branch with photo DTOs, the photo endpoint and
                    // HeaderAction code 1, and shows the same name-required message on blank
                    // input.
                    if (!trim2.equals(headerDvo2.getNamec())) {
                        NasAppPhotoHeaderDto headerDto2 = new NasAppPhotoHeaderDto();
                        headerDto2.setId(headerDvo2.getId());
                        headerDto2.setNamec(trim2);
                        String jsonBody2 = GsonUtils.toJson(headerDto2);
                        HeaderAction headerAction2 = new HeaderAction(appPhotoHeaderActivity, headerDvo2, trim2, this.position, (byte) 1);
                        ScmTerminal terminal2 = NavTypeRegistry.getTerminal();
                        String apiUrl2 = terminal2.getApiUrl("/NasAppPhotoHeader");
                        Map<String, String> apiHeaders2 = terminal2.getHeaders();
                        appPhotoHeaderActivity.httpClient.putAsync(apiUrl2, apiHeaders2, jsonBody2, new HttpCallback(appPhotoHeaderActivity, headerAction2, (byte) 0));
                    }
                } else {
                    appPhotoHeaderActivity.showError(appPhotoHeaderActivity.getString(R.string.message_playlist_name_required));
                }
                break;
        }
    }
}
