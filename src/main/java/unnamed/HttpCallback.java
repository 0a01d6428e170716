package unnamed;

import android.util.Log;

import com.zalsafen.ScmActivity;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.response.ScmApiResponse;
import com.zalsafen.utils.GsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback of PUT (kind 0) and DELETE (kind 1) requests: the envelope's success gives
 * action.success(Boolean.TRUE) for a PUT and the reply's data (the count removed, an Integer) for
 * a DELETE, otherwise failure(message), on the UI thread.
 */
public final class HttpCallback implements Callback {
    private final ScmActivity activity;
    private final HttpDataAction action;
    private final byte kind;

    public HttpCallback(ScmActivity activity, HttpDataAction action, byte kind) {
        this.activity = activity;
        this.action = action;
        this.kind = kind;
    }

    private String tag() {
        return kind == 0 ? "put" : "delete";
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("ScmActivity", "\u8bf7\u6c42\u5931\u8d25(" + tag() + ")", e);
        activity.runIfAlive(new Deliver(action, false, null, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (Response res = response) {
            if (!res.isSuccessful()) {
                activity.runIfAlive(new Deliver(action, false, "\u8bf7\u6c42\u5931\u8d25: " + res.code(), null));
                return;
            }
            ResponseBody body = res.body();
            String text = body == null ? null : body.string();
            ScmApiResponse data = kind == 0 ? GsonUtils.fromJson(text, ScmApiResponse.class)
                    : GsonUtils.jsonToApiDataResponse(text, Integer.class);
            if (data == null) {
                activity.runIfAlive(new Deliver(action, false, "\u54cd\u5e94\u7ed3\u679c\u5904\u7406\u5f02\u5e38\uff01", null));
            } else if (!data.isSuccess()) {
                activity.runIfAlive(new Deliver(action, false, data.getMessage(), null));
            } else {
                activity.runIfAlive(new Deliver(action, kind == 0 ? Boolean.TRUE : ((ScmApiDataResponse<?>) data).getData()));
            }
        } catch (IOException e) {
            Log.e("ScmActivity", "\u5904\u7406\u54cd\u5e94\u5931\u8d25(" + tag() + ")", e);
            activity.runIfAlive(new Deliver(action, false, null, e));
        }
    }

    private static final class Deliver implements Runnable {
        private final HttpDataAction action;
        private final boolean success;
        private final String message;
        private final Exception error;
        private Object result;

        Deliver(HttpDataAction action, Object result) {
            this(action, true, null, null);
            this.result = result;
        }

        Deliver(HttpDataAction action, boolean success, String message, Exception error) {
            this.action = action;
            this.success = success;
            this.message = message;
            this.error = error;
        }

        @Override
        public void run() {
            if (success) action.success(result);
            else if (error != null) action.netError(error);
            else action.failure(message);
        }
    }
}
