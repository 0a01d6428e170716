/*
 * Runnable that carries out one deferred action when it runs, chosen by kind. The action is a DRM
 * session-acquired notification, an activity-result dispatch, a ListenerSet event, a call-log
 * import message, or filling a text editor. The owner is the object acted on and payload carries
 * the data. Depending on kind, index holds a request code, flag, count or line count. The casts
 * are unchecked, so owner and payload must match the kind, or run throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.views.app.calllog.AppCallLogActivity;

import java.util.List;
import java.util.Locale;

public final class DeferredTask implements Runnable {
    public final byte kind;
    public final Object owner;
    public final int index;
    public final Object payload;

    public DeferredTask(Object owner, int index, Object payload, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
        this.payload = payload;
    }

    /**
     * Fills the same fields as the first constructor. Only the parameter order differs, and the
     * int is stored as index.
     */
    public DeferredTask(Object owner, Object payload, int flag, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.index = flag;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        int flag = this.index;
        Object payload = this.payload;
        Object owner = this.owner;

        switch (kind) {
            case 3:
                DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) owner;
                ((DrmSessionEventListener) payload).onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, flag);
                break;
            case 2:
                ActivityResultRegistry registry = (ActivityResultRegistry) owner;
                // Result code 0 is Activity.RESULT_CANCELED. The intent carries the send exception
                // under the intent-sender contract's extra key, and index is the request code.
                registry.dispatchResult(
                        flag,
                        0,
                        new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload)
                );
                break;
            // For kind 4, index is the event flag passed to the ListenerSet together with the
            // payload event.
            case 4:
                ((ListenerSet) owner).sendEvent(flag, (ListenerSet.Event) payload);
                break;
            // Kind 1 uses index as a request code. Unknown codes are dropped. With no callback,
            // the registry keeps the value as pending.
            case 1:
                ActivityResultContract.SynchronousResult activityResult = (ActivityResultContract.SynchronousResult) payload;
                ActivityResultRegistry registry2 = (ActivityResultRegistry) owner;
                registry2.dispatchResult(flag, activityResult.getValue());
                break;
            case 0:
                AppCallLogActivity activity = (AppCallLogActivity) owner;
                List callLogList = (List)payload;
                // The message combines the imported count held in index with the size of the
                // payload list. A new thread then starts a CallLogImportTask for the same
                // activity.
                activity.showError(new StringBuilder("成功导入 ").append(flag).append(" 条通话记录（共 ")
                        .append(callLogList.size()).append(" 条）").toString());
                new Thread(new CallLogImportTask(activity, (byte) 0)).start();
                break;
            default:
                TextEditorActivity activity2 = (TextEditorActivity) owner;
                // The default case covers every kind outside 0 to 4. In the summary, index is
                // shown as the line count and the text's length as the character count.
                String text = (String) payload;
                ((EditText) activity2.binding.second).setText(text);
                ((TextView) activity2.binding.third).setText(
                        String.format(
                                Locale.getDefault(),
                                "合计：%d 行，%d 字符",
                                new Object[]{
                                        flag,  // 参数1：flag 对应第一个 %d
                                        text.length()  // 参数2：字符数对应第二个 %d
                                }
                        )
                );
                ((EditText) activity2.binding.second).setFocusable(false);
                ((EditText) activity2.binding.second).setFocusableInTouchMode(false);
                ((EditText) activity2.binding.second).setCursorVisible(false);
                // The options menu is rebuilt after the editor has been made non-focusable and
                // cursorless.
                activity2.invalidateOptionsMenu();
                break;
        }
    }
}
