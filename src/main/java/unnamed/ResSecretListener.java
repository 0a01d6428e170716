/*
 * Serves ResSecretActivity both as the callback for two kinds of HTTP request and as the listener
 * for its file list rows. Mode 1 handles the secret-authentication reply, and any other mode
 * handles a file-list reply. Each HTTP outcome (failure, network error, success) is posted to the
 * activity's UI thread as a SwitchRunnable or NetErrorRunnable. The byte code passed to the
 * runnable tells it which case to run. A tapped row opens a directory, opens a viewer chosen by
 * the document's kind, or shows an error.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.VideoPlayerActivity;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dto.res.NasSecretAuthDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.res.remote.ResSecretActivity;

public final class ResSecretListener implements ScmViewItemListener, HttpDataAction {
    //mode 为 1 时处理私密认证结果，否则处理文件列表结果
    public final byte mode;
    public final ResSecretActivity activity;

    public ResSecretListener(ResSecretActivity activity, byte mode) {
        this.mode=mode;
        this.activity = activity;
    }

    //请求失败时
    @Override
    public final void failure(String info) {
        byte mode=this.mode;
        Activity activity=this.activity;
        switch (mode){
            // The message text travels with code 11 for auth failures and code 13 for list
            // failures.
            case 1: activity.runOnUiThread(new SwitchRunnable(this, info, (byte) 11));break;
            default: activity.runOnUiThread(new SwitchRunnable(this, info, (byte) 13));break;
        }
    }

    //网络请求失败时
    @Override
    public final void netError(Exception e) {
        byte mode=this.mode;
        Activity activity=this.activity;
        switch (mode){
            // The exception itself is not passed on; only the code (12 for auth, 13 for list)
            // tells the runnable what to show.
            case 1: activity.runOnUiThread(new NetErrorRunnable(this, (byte) 12));break;
            default: activity.runOnUiThread(new NetErrorRunnable(this, (byte) 13));break;
        }
    }

    //请求成功后解析结果
    @Override
    public final void success(Object data) {
        byte mode=this.mode;
        Activity activity=this.activity;
        switch (mode){
            case 1: {
                // The payload type depends on the mode, so a listener built with the wrong mode
                // throws ClassCastException here or in the default branch.
                final NasSecretAuthDto authDto = (NasSecretAuthDto) data;
                activity.runOnUiThread(new SwitchRunnable(this, authDto, (byte) 12));
                break;
            }
            default: {
                final NasResFileResultDto data2 = (NasResFileResultDto) data;
                // Unlike the other branches, this runnable receives the activity rather than this
                // listener, along with code 10.
                activity.runOnUiThread(new SwitchRunnable(activity, data2, (byte) 10));
                break;
            }
        }
    }

    @Override
    public final void onItemChildClick(int position, Object item, View view) {
        final NasResFileDvo fileDvo = (NasResFileDvo) item;
    }

    //点击列表项
    @Override
    public final void onItemClick(int position, Object item) {
        final NasResFileDvo fileDvo = (NasResFileDvo) item;
        // A null row is ignored; the cast above it does not fail on null.
        if (item == null) {
            return;
        }
        // Directories are checked first, so an item flagged as both a directory and a document
        // opens as a directory.
        if (fileDvo.isDir()) {
            activity.openDir(fileDvo);
        } else if (fileDvo.isDoc()) {
            // Kinds 30, 42 and 43 open their activity through openSecretItem with only the file
            // id. Kind 41 builds its own Intent because the image viewer also needs the directory
            // id.
            if (fileDvo.getKind() == 30) {
                activity.openSecretItem(TextEditorActivity.class,fileDvo.getId());
            } else if (fileDvo.getKind() == 41) {
                // The key joins directory id and file id with a semicolon; for example, directory
                // 5 and file 9 give "5;9".
                String text = fileDvo.getDirId() + ";" + fileDvo.getId();
                Intent intent = new Intent(activity, ImageViewerActivity.class);
                intent.putExtra("scm_key_text", text);
                // This extra is set to true on the image viewer's Intent.
                intent.putExtra("scm_extra_secret", true);
                activity.startActivity(intent);
            } else if (fileDvo.getKind() == 42) {
                activity.openSecretItem(AudioPlayerActivity.class,fileDvo.getId());
            } else if (fileDvo.getKind() == 43) {
                activity.openSecretItem(VideoPlayerActivity.class,fileDvo.getId());
            } else {
                // Any document kind other than 30, 41, 42 or 43 ends here.
                activity.showError("不支持的文档类型！");
            }
        } else {
            activity.showError("未知的文件类型！");
        }
    }
}
