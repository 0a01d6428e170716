package unnamed;

import com.zalsafen.ScmActivity;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.response.ScmApiResponse;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.GsonUtils;

/**
 * OkHttp callback of ScmActivity's object requests: parses the reply envelope with data of type
 * cls and hands data (success) or the message (failure) to the action on the UI thread
 * (ScmActivity.runIfAlive: dropped once the activity is finishing). Kind:
 * 0 POST, 1 GET, 2 paged GET.
 */
public final class DataResultCallback extends ApiResultCallback {
    private final HttpDataAction action;

    public DataResultCallback(ScmActivity activity, HttpDataAction action, Class cls, byte kind) {
        super(activity, cls, kind);
        this.action = action;
    }

    @Override
    String tag() {
        return kind == 0 ? "post" : kind == 2 ? "page" : "get";
    }

    @Override
    ScmApiResponse parse(String json) {
        return GsonUtils.jsonToApiDataResponse(json, cls);
    }

    @Override
    Runnable deliver(ScmApiResponse data, String message, Exception error) {
        return new Deliver(action, (ScmApiDataResponse) data, message, error);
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
