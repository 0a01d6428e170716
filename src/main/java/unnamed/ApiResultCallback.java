package unnamed;

import android.util.Log;

import com.zalsafen.ScmActivity;
import com.zalsafen.response.ScmApiResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * What DataResultCallback and ListResultCallback share: the reply envelope is parsed off the UI thread and its
 * outcome handed to the action on the UI thread (ScmActivity.runIfAlive: dropped once the activity is finishing).
 */
abstract class ApiResultCallback implements Callback {
    final ScmActivity activity;
    final Class cls;
    final byte kind;

    ApiResultCallback(ScmActivity activity, Class cls, byte kind) {
        this.activity = activity;
        this.cls = cls;
        this.kind = kind;
    }

    abstract String tag();

    abstract ScmApiResponse parse(String json);

    /** The UI-thread step: exactly one of data (a successful envelope), error or message is set. */
    abstract Runnable deliver(ScmApiResponse data, String message, Exception error);

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("ScmActivity", "\u8bf7\u6c42\u5931\u8d25(" + tag() + ")", e);
        activity.runIfAlive(deliver(null, null, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (Response res = response) {
            if (!res.isSuccessful()) {
                activity.runIfAlive(deliver(null, "\u8bf7\u6c42\u5931\u8d25: " + res.code(), null));
                return;
            }
            ResponseBody body = res.body();
            ScmApiResponse data = parse(body == null ? null : body.string());
            if (data == null) {
                activity.runIfAlive(deliver(null, "\u54cd\u5e94\u7ed3\u679c\u5904\u7406\u5f02\u5e38\uff01", null));
            } else if (!data.isSuccess()) {
                activity.runIfAlive(deliver(null, data.getMessage(), null));
            } else {
                activity.runIfAlive(deliver(data, null, null));
            }
        } catch (IOException e) {
            Log.e("ScmActivity", "\u5904\u7406\u54cd\u5e94\u5931\u8d25(" + tag() + ")", e);
            activity.runIfAlive(deliver(null, null, e));
        }
    }
}
