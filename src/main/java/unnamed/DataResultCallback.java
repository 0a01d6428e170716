package unnamed;

import android.util.Log;

import com.zalsafen.ScmActivity;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.GsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback of ScmActivity's object requests: parses the reply envelope with data of type
 * cls and hands data (success) or the message (failure) to the action on the UI thread
 * (ScmActivity.runIfAlive: dropped once the activity is finishing). Kind:
 * 0 POST, 1 GET, 2 paged GET.
 */
public final class DataResultCallback implements Callback {
    private final ScmActivity activity;
    private final HttpDataAction action;
    private final Class cls;
    private final byte kind;

    public DataResultCallback(ScmActivity activity, HttpDataAction action, Class cls, byte kind) {
        this.activity = activity;
        this.action = action;
        this.cls = cls;
        this.kind = kind;
    }

    private String tag() {
        return kind == 0 ? "post" : kind == 2 ? "page" : "get";
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("ScmActivity", "\u8bf7\u6c42\u5931\u8d25(" + tag() + ")", e);
        activity.runIfAlive(new Deliver(action, null, null, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (Response res = response) {
            if (!res.isSuccessful()) {
                activity.runIfAlive(new Deliver(action, null, "\u8bf7\u6c42\u5931\u8d25: " + res.code(), null));
                return;
            }
            ResponseBody body = res.body();
            ScmApiDataResponse data = GsonUtils.jsonToApiDataResponse(body == null ? null : body.string(), cls);
            if (data == null) {
                activity.runIfAlive(new Deliver(action, null, "\u54cd\u5e94\u7ed3\u679c\u5904\u7406\u5f02\u5e38\uff01", null));
            } else if (!data.isSuccess()) {
                activity.runIfAlive(new Deliver(action, null, data.getMessage(), null));
            } else {
                activity.runIfAlive(new Deliver(action, data, null, null));
            }
        } catch (IOException e) {
            Log.e("ScmActivity", "\u5904\u7406\u54cd\u5e94\u5931\u8d25(" + tag() + ")", e);
            activity.runIfAlive(new Deliver(action, null, null, e));
        }
    }

    /** Runs on the UI thread: exactly one of data (success), error (netError) or message (failure). */
    private static final class Deliver implements Runnable {
        private final HttpDataAction action;
        private final ScmApiDataResponse data;
        private final String message;
        private final Exception error;

        Deliver(HttpDataAction action, ScmApiDataResponse data, String message, Exception error) {
            this.action = action;
            this.data = data;
            this.message = message;
            this.error = error;
        }

        @Override
        public void run() {
            if (data != null) action.success(data.getData());
            else if (error != null) action.netError(error);
            else action.failure(message);
        }
    }
}
