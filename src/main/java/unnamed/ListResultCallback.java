package unnamed;

import com.zalsafen.ScmActivity;
import com.zalsafen.http.HttpListAction;
import com.zalsafen.response.ScmApiResponse;
import com.zalsafen.response.ScmApiListResponse;
import com.zalsafen.utils.GsonUtils;

import java.util.List;

/**
 * OkHttp callback of ScmActivity's list requests: parses the reply envelope whose data is a list of
 * cls and hands the list (execute) or the message (failure) to the action on the UI thread. Kind:
 * 0 POST, 1 GET.
 */
public final class ListResultCallback extends ApiResultCallback {
    private final HttpListAction action;

    public ListResultCallback(ScmActivity activity, HttpListAction action, Class cls, byte kind) {
        super(activity, cls, kind);
        this.action = action;
    }

    @Override
    String tag() {
        return kind == 0 ? "post" : "get";
    }

    @Override
    ScmApiResponse parse(String json) {
        return GsonUtils.jsonToApiListResponse(json, cls);
    }

    @Override
    Runnable deliver(ScmApiResponse data, String message, Exception error) {
        return new Deliver(action, (ScmApiListResponse) data, message, error);
    }

    /** Runs on the UI thread: exactly one of data (execute), error (netError) or message (failure). */
    private static final class Deliver implements Runnable {
        private final HttpListAction action;
        private final ScmApiListResponse data;
        private final String message;
        private final Exception error;

        Deliver(HttpListAction action, ScmApiListResponse data, String message, Exception error) {
            this.action = action;
            this.data = data;
            this.message = message;
            this.error = error;
        }

        @Override
        public void run() {
            if (data != null) action.execute((List) data.getData());
            else if (error != null) action.netError(error);
            else action.failure(message);
        }
    }
}
