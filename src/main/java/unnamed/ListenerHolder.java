/*
 * Adapts one target object to many callback interfaces (RxJava observers and functions, MQTT, list
 * item clicks, window insets). The byte kind chooses what each callback does and which type target
 * is cast to. Constructors fix the kind, either taken from the caller or set while building the
 * target themselves; kind is final, but target is a public field. A callback called on an instance
 * whose kind it does not expect falls into that method's default branch or fails with a
 * ClassCastException. Each instance should therefore only be handed to the roles its kind
 * supports.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zalsafen.ScmActivity;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.mqtt.MqttCallback;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.VideoPlayerActivity;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.log.NasAccessHistoryDao;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dialog.FolderPickActivity;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.home.HomeRecentDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.dev.DevMqttActivity;
import com.zalsafen.nas.views.doc.archive.DocArchiveActivity;
import com.zalsafen.nas.views.doc.audio.DocAudioActivity;
import com.zalsafen.nas.views.doc.image.DocImageActivity;
import com.zalsafen.nas.views.doc.office.DocOfficeActivity;
import com.zalsafen.nas.views.doc.text.DocTextActivity;
import com.zalsafen.nas.views.doc.video.DocVideoActivity;
import com.zalsafen.nas.views.home.HomeFragment;
import com.zalsafen.utils.TextUtils;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscribers.SubscriberResourceWrapper;
import io.reactivex.schedulers.Timed;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public final class ListenerHolder implements SingleObserver, CompletableObserver, MqttCallback, ScmViewItemListener, Function, Consumer, BiFunction, OnApplyWindowInsetsListener, Predicate {
    /**
     * Chooses the branch each callback takes; a value a method's switch does not list goes to that
     * method's default branch.
     */
    public final byte kind;
    /**
     * Object the callbacks forward to; its runtime type must match what kind expects, since each
     * branch casts it without checking.
     */
    public Object target;

    /**
     * The caller must pair kind with a target of the matching type; nothing checks the pairing
     * here.
     */
    public ListenerHolder(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 29. The URIs are wrapped in androidx.core's InputContentInfoCompat, which picks the
     * API 25 or the older form itself.
     */
    public ListenerHolder(Uri uri, ClipDescription description, Uri linkUri) {
        this.kind = (byte) 29;
        this.target = new androidx.core.view.inputmethod.InputContentInfoCompat(uri, description, linkUri);
    }

    /**
     * Requires target to be a DelegateOwner and invalidates its delegate.
     */
    public final void invalidateDelegate() {
        ((DelegateOwner) this.target).delegate.invalidate();
    }

    @Override
    public final void onItemChildClick(int position, Object item, View view) {
        // Child views have no click action.
    }

    /**
     * Kinds 4 to 9 serve document list screens, 18 the folder picker, and every other kind the
     * home screen's recent list. A null item is ignored in every branch.
     */
    @Override
    public final void onItemClick(int position, Object item) {
        switch (this.kind) {
            // Opening a folder clears the list and notifies the adapter so stale rows vanish, then
            // resets the page loader. It then loads the folder from the reset page index, so the
            // reset must come before getPageIndex. Files show one of two error texts, chosen by
            // isDoc, because this screen opens no files.
            case 4: {
                NasResFileDvo dvo = (NasResFileDvo) item;
                DocArchiveActivity activity = (DocArchiveActivity) this.target;
                if (dvo != null) {
                    if (dvo.isDir()) {
                        activity.fileAdapter.clear();
                        activity.fileAdapter.notifyDataSetChanged();
                        activity.pageLoader.reset();
                        activity.loadFilePage(dvo, activity.pageLoader.getPageIndex());
                    } else if (!dvo.isDoc()) {
                        activity.showErrorText("\u672a\u77e5\u7684\u6587\u4ef6\u7c7b\u578b\uff01");
                    } else {
                        activity.showErrorText("\u4e0d\u652f\u6301\u7684\u6587\u6863\u7c7b\u578b\uff01");
                    }
                }
                return;
            }
            // Same folder handling as kind 4; a document whose kind is 42 opens in
            // AudioPlayerActivity by its id, and any other document shows the error text used for
            // documents.
            case 5: {
                NasResFileDvo dvo = (NasResFileDvo) item;
                DocAudioActivity activity = (DocAudioActivity) this.target;
                if (dvo != null) {
                    if (dvo.isDir()) {
                        activity.adapter.clear();
                        activity.adapter.notifyDataSetChanged();
                        activity.pageLoader.reset();
                        activity.loadFiles(dvo, activity.pageLoader.getPageIndex());
                    } else if (!dvo.isDoc()) {
                        activity.showErrorText("\u672a\u77e5\u7684\u6587\u4ef6\u7c7b\u578b\uff01");
                    } else if (dvo.getKind() == 42) {
                        ScmActivity.openActivityWithLong(activity, AudioPlayerActivity.class, dvo.getId());
                    } else {
                        activity.showErrorText("\u4e0d\u652f\u6301\u7684\u6587\u6863\u7c7b\u578b\uff01");
                    }
                }
                return;
            }
            // A document of kind 41 opens ImageViewerActivity with the text dirId;id, so dirId 7
            // and id 31 give 7;31.
            case 6: {
                NasResFileDvo dvo = (NasResFileDvo) item;
                DocImageActivity activity = (DocImageActivity) this.target;
                if (dvo != null) {
                    if (dvo.isDir()) {
                        activity.adapter.clear();
                        activity.adapter.notifyDataSetChanged();
                        activity.pageLoader.reset();
                        activity.loadFiles(dvo, activity.pageLoader.getPageIndex());
                    } else if (!dvo.isDoc()) {
                        activity.showErrorText("\u672a\u77e5\u7684\u6587\u4ef6\u7c7b\u578b\uff01");
                    } else if (dvo.getKind() == 41) {
                        long dirId = dvo.getDirId();
                        long id = dvo.getId();
                        ScmActivity.openActivityWithText(activity, ImageViewerActivity.class, dirId + ";" + id);
                    } else {
                        activity.showErrorText("\u4e0d\u652f\u6301\u7684\u6587\u6863\u7c7b\u578b\uff01");
                    }
                }
                return;
            }
            // Like kind 4, this screen only browses folders and shows an error text for any file.
            case 7: {
                NasResFileDvo dvo = (NasResFileDvo) item;
                DocOfficeActivity activity = (DocOfficeActivity) this.target;
                if (dvo != null) {
                    if (dvo.isDir()) {
                        activity.adapter.clear();
                        activity.adapter.notifyDataSetChanged();
                        activity.pageLoader.reset();
                        activity.loadFiles(dvo, activity.pageLoader.getPageIndex());
                    } else if (!dvo.isDoc()) {
                        activity.showErrorText("\u672a\u77e5\u7684\u6587\u4ef6\u7c7b\u578b\uff01");
                    } else {
                        activity.showErrorText("\u4e0d\u652f\u6301\u7684\u6587\u6863\u7c7b\u578b\uff01");
                    }
                }
                return;
            }
            // A document of kind 30 opens TextEditorActivity by its id.
            case 8: {
                NasResFileDvo dvo = (NasResFileDvo) item;
                DocTextActivity activity = (DocTextActivity) this.target;
                if (dvo != null) {
                    if (dvo.isDir()) {
                        activity.adapter.clear();
                        activity.adapter.notifyDataSetChanged();
                        activity.pageLoader.reset();
                        activity.loadFiles(dvo, activity.pageLoader.getPageIndex());
                    } else if (!dvo.isDoc()) {
                        activity.showErrorText("\u672a\u77e5\u7684\u6587\u4ef6\u7c7b\u578b\uff01");
                    } else if (dvo.getKind() == 30) {
                        ScmActivity.openActivityWithLong(activity, TextEditorActivity.class, dvo.getId());
                    } else {
                        activity.showErrorText("\u4e0d\u652f\u6301\u7684\u6587\u6863\u7c7b\u578b\uff01");
                    }
                }
                return;
            }
            // Same as the other screens but through paginator and loadPage; a document of kind 43
            // opens VideoPlayerActivity by its id.
            case 9: {
                NasResFileDvo dvo = (NasResFileDvo) item;
                DocVideoActivity activity = (DocVideoActivity) this.target;
                if (dvo != null) {
                    if (dvo.isDir()) {
                        activity.adapter.clear();
                        activity.adapter.notifyDataSetChanged();
                        activity.paginator.reset();
                        activity.loadPage(dvo, activity.paginator.getPageIndex());
                    } else if (!dvo.isDoc()) {
                        activity.showErrorText("\u672a\u77e5\u7684\u6587\u4ef6\u7c7b\u578b\uff01");
                    } else if (dvo.getKind() == 43) {
                        ScmActivity.openActivityWithLong(activity, VideoPlayerActivity.class, dvo.getId());
                    } else {
                        activity.showErrorText("\u4e0d\u652f\u6301\u7684\u6587\u6863\u7c7b\u578b\uff01");
                    }
                }
                return;
            }
            // Pushing before loading keeps the top of folderStack equal to the folder being shown.
            case 18: {
                NasResFileDvo dvo = (NasResFileDvo) item;
                FolderPickActivity activity = (FolderPickActivity) this.target;
                if (dvo != null) {
                    activity.folderStack.push(dvo);
                    activity.loadFolderContent(dvo);
                }
                return;
            }
            // The recent item's payload type decides which id, path and kind openDocument
            // receives.
            default: {
                HomeRecentDvo recent = (HomeRecentDvo) item;
                HomeFragment fragment = (HomeFragment) this.target;
                if (recent != null) {
                    Object payload = recent.getPayload();
                    // A history entry supplies its resource id, real path and kind.
                    if (payload instanceof NasAccessHistoryDao) {
                        NasAccessHistoryDao history = (NasAccessHistoryDao) payload;
                        String name = recent.getName();
                        String realPath = history.getRealPath();
                        int kind = history.getKind();
                        fragment.openDocument(history.getResId(), name, realPath, kind);
                    } else if (payload instanceof NasLogFileDao) {
                        NasLogFileDao logFile = (NasLogFileDao) payload;
                        String name = recent.getName();
                        String path = logFile.getPath();
                        // A stored path that is no longer a file is resolved against the folder's local path.
                        if (!TextUtils.isNullOrBlank(path) && !new File(path).isFile()) {
                            // When no folder config is found, the stored path is passed on
                            // unchanged.
                            NasCfgFolderDao folder = fragment.repository.findFolderConfig(logFile.getFolderId());
                            if (folder != null) {
                                path = NasCfgFolderDvo.getNativePath(path, folder.getLocalPath());
                            }
                        }
                        int kind = logFile.getKind();
                        fragment.openDocument(logFile.getResId(), name, path, kind);
                    } else {
                        // Any other payload opens by name alone, with id 0, no path and kind 0.
                        fragment.openDocument(0L, recent.getName(), null, 0);
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 14 queues each value, 16 stores the Disposable as the wrapper's resource, and any other
     * kind runs the Action and ignores the value.
     */
    @Override
    public final void accept(Object obj) throws Exception {
        switch (this.kind) {
            case 14:
                ((ConcurrentLinkedQueue) this.target).offer(obj);
                return;
            case 16:
                ((SubscriberResourceWrapper) this.target).setResource((Disposable) obj);
                return;
            default:
                ((Action) this.target).run();
                return;
        }
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Object result;
        // Kind 26 and any kind not listed end in the default branch.
        switch (this.kind) {
            case 13:
                // Wraps the single value in a one-element array for the array-based function. The
                // operator's combiner field is package-private in RxJava, so the target is the combiner.
                return ((Function) this.target).apply(new Object[]{obj});
            // Like kind 13, but a null from the combiner throws a NullPointerException carrying
            // that message instead of being returned.
            case 17:
                Object combined = ((Function) this.target).apply(new Object[]{obj});
                ObjectHelper.requireNonNull(combined, "The combiner returned a null value");
                return combined;
            // Returns the target registry and ignores the input.
            case 19:
                return (androidx.activity.result.ActivityResultRegistry) this.target;
            // Unpacks a two-element array into the BiFunction; any other length is reported and
            // yields null, so an array of 3 reports length 3 and returns null.
            case 23:
                Object[] args = (Object[]) obj;
                if (args.length == 2) {
                    result = ((BiFunction) this.target).apply(args[0], args[1]);
                } else {
                    Logs.reportBadLength(args.length, "Array of size 2 expected but got ");
                    result = null;
                }
                return result;
            // Sorts the list in place with the target comparator and returns the same list object.
            case 25:
                Collections.sort((List) obj, (Comparator) this.target);
                return obj;
            // Stamps the value with the current time read in the target's unit, the TimeUnit
            // stored by the kind 26 constructor.
            default:
                TimeUnit timeUnit = (TimeUnit) this.target;
                return new Timed(obj, SchedulerUtils.now(timeUnit), timeUnit);
        }
    }

    /**
     * Lets a BiConsumer act as a state-plus-emitter step: it receives the state and the emitter,
     * and the incoming state object is returned unchanged.
     */
    @Override
    public final Object apply(Object obj, Object obj2) throws Exception {
        io.reactivex.Emitter value = (io.reactivex.Emitter) obj2;
        ((BiConsumer) this.target).accept(obj, value);
        return obj;
    }

    /**
     * Skips all work when the insets equal the ones the layout last recorded. Otherwise it lets
     * the layout draw only when there is a top inset or a background. It offers the insets to each
     * child that fits system windows and has a Behavior until one consumes them, then requests a
     * layout. The original insets are returned, not the ones the behaviors produced.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat impl = insets;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        if (!Objects.equals(coordinatorLayout.getLastWindowInsets(), insets)) {
            // CoordinatorLayout keeps the insets and the status-bar flag in private fields (its
            // setWindowInsets is package-private): those two writes stay out (README).
            boolean z = insets.getSystemWindowInsetTop() > 0;
            coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
            if (!impl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior();
                    if (childAt.getFitsSystemWindows() && behavior != null) {
                        impl = behavior.onApplyWindowInsets(coordinatorLayout, childAt, impl);
                        // Stops at the first behavior that consumes the insets, so later children
                        // are not offered them.
                        if (impl.isConsumed()) {
                            break;
                        }
                    }
                }
            }
            // A layout pass is requested whenever the insets changed, even if no child has a
            // behavior.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    /**
     * Disposes every subscription gathered by onSubscribe before completing downstream.
     */
    @Override
    public final void onComplete() {
        MenuOpenRunnable menuOpenRunnable = (MenuOpenRunnable) this.target;
        ((CompositeDisposable) menuOpenRunnable.resource).dispose();
        ((CompletableObserver) menuOpenRunnable.downstream).onComplete();
    }

    /**
     * The MQTT callbacks hand their work to the activity's UI thread through a runnable that
     * carries this holder and the event data.
     */
    @Override
    public final void onConnectComplete(boolean z) {
        ((DevMqttActivity) this.target).runOnUiThread(new ActionRunnable(this, z, (byte) 4));
    }

    @Override
    public final void onConnectionLost(Throwable th) {
        ((DevMqttActivity) this.target).runOnUiThread(new TaskRunnable3(this, th, (byte) 8));
    }

    /**
     * Kind 0 forwards the error; other kinds first dispose the gathered subscriptions, then
     * forward it to the downstream of the MenuOpenRunnable target.
     */
    @Override
    public final void onError(Throwable th) {
        switch (this.kind) {
            case 0:
                ((CompletableObserver) this.target).onError(th);
                return;
            default:
                MenuOpenRunnable menuOpenRunnable = (MenuOpenRunnable) this.target;
                ((CompositeDisposable) menuOpenRunnable.resource).dispose();
                ((CompletableObserver) menuOpenRunnable.downstream).onError(th);
                return;
        }
    }

    /**
     * Kind 0 passes the handle on; other kinds add it to the shared CompositeDisposable, so a
     * later onComplete or onError disposes it.
     */
    @Override
    public final void onSubscribe(Disposable disposableHandle) {
        switch (this.kind) {
            case 0:
                ((CompletableObserver) this.target).onSubscribe(disposableHandle);
                return;
            default:
                ((CompositeDisposable) ((MenuOpenRunnable) this.target).resource).add(disposableHandle);
                return;
        }
    }

    /**
     * Turns a Single's success into completion, dropping the value.
     */
    @Override
    public final void onSuccess(Object obj) {
        ((CompletableObserver) this.target).onComplete();
    }

    @Override
    public final void onMessageReceived(String str, String str2) {
        ((DevMqttActivity) this.target).runOnUiThread(new TaskRunnable2(this, str, str2, (byte) 5));
    }

    /**
     * Ignores the value and passes while the supplier reports false.
     */
    @Override
    public final boolean test(Object obj) throws Exception {
        return !((BooleanSupplier) this.target).getAsBoolean();
    }

    /**
     * Kind 27: the detector is created with a null Handler.
     */
    public ListenerHolder(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this.kind = (byte) 27;
        this.target = new GestureDetector(context, onGestureListener, null);
    }

    /**
     * Kind 21 has no target.
     */
    public ListenerHolder() {
        this.kind = (byte) 21;
        this.target = null;
    }

    /**
     * Kind 10 wraps the TextView in an EmojiTextViewHelper.
     */
    public ListenerHolder(TextView textView) {
        this.kind = (byte) 10;
        this.target = new androidx.emoji2.viewsintegration.EmojiTextViewHelper(textView);
    }

    /**
     * Kind 26 keeps only the TimeUnit; apply then takes its default branch and returns Timed
     * values.
     */
    public ListenerHolder(TimeUnit timeUnit, SchedulerUtils schedulerUtils) {
        this.kind = (byte) 26;
        this.target = timeUnit;
    }
}
