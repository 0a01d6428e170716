/*
 * Combines several unrelated callback roles in one class, chosen by the kind byte and backed by
 * the two untyped slots data and extra, whose meaning depends on the role. In the position-array
 * role, data is an int array where -1 marks an unset slot and extra is a list of pending updates.
 * The kind 17 role keeps pooled holder records in a SimpleArrayMap in data and a LongSparseArray
 * in extra, and the kind 16 role pairs an orientation helper with a reusable BoundsMatcher. The
 * remaining methods act as OkHttp callbacks, as RxJava single observers that forward to a
 * downstream observer in data, as splash-screen result handlers and as an insets listener. Only
 * the callback methods and toString switch on kind; the rest cast data and extra directly, so an
 * instance built for another role fails with a ClassCastException.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.zalsafen.ScmActivity;
import com.zalsafen.http.HttpDataAction;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.R;
import com.zalsafen.nas.SplashActivity;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.dto.bind.BindResultDto;
import com.zalsafen.nas.dto.cfg.NasCfgFolderDto;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;
import com.zalsafen.nas.views.res.remote.ResRemoteFragment;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.response.ScmApiListResponse;
import com.zalsafen.utils.GsonUtils;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.constraintlayout.core.PriorityGoalRow;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.ViewUtils.RelativePadding;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.reactivestreams.Subscriber;

public final class MultiStateHandler implements Callback, Attachable, SingleObserver, HttpDataAction, OnApplyWindowInsetsListener {
    // Selects which of the roles below this instance plays
    public final byte kind;
    /**
     * First untyped slot. By role it holds the downstream SingleObserver, the int position array,
     * the holder-record map, a result callback, a ScmTerminal or a label string.
     */
    public Object data;
    /**
     * Second untyped slot, read alongside data. It holds the context the role needs, such as an
     * activity, fragment, BoundsMatcher, cache, padding snapshot or side-action object.
     */
    public Object extra;

    /**
     * Stores the first argument in extra and the second in data, the reverse of the four-argument
     * constructor below.
     */
    public MultiStateHandler( Object obj, Object obj2, byte b) {
        this.kind = b;
        this.extra = obj;
        this.data = obj2;
    }
    /**
     * Keeps argument order, with the first argument going into data and the second into extra. The
     * boolean only selects this overload and is never read.
     */
    public MultiStateHandler( Object obj, Object obj2, byte b, boolean z) {
        this.kind = b;
        this.data = obj;
        this.extra = obj2;
    }
    /**
     * Leaves data and extra null. ensureCapacity allocates the int array on first use when data is
     * null.
     */
    public MultiStateHandler( byte b) {
        super();
        this.kind = b;
    }
    /**
     * Kind 1 keeps the given row in extra and leaves data null. toString for this kind prints data
     * as a StateArray whenever data is set.
     */
    public MultiStateHandler( PriorityGoalRow sourceHolder) {
        super();
        this.kind = 1;
        this.extra = sourceHolder;
    }
    /**
     * In the kind 16 role, data holds the orientation helper and extra holds a BoundsMatcher
     * created here in mode 0. findChildViewBetween and isViewVisibleInBounds both reuse that
     * matcher and overwrite its fields on every check.
     */
    public MultiStateHandler( OrientationHelperWrapper orientationHelperWrapper) {
        super();
        this.kind = 16;
        this.data = orientationHelperWrapper;
        final BoundsMatcher boundsMatcher = new BoundsMatcher();
        boundsMatcher.mode = 0;
        this.extra = boundsMatcher;
    }
    /**
     * Returns data cast to String, so it is valid only when data holds a label.
     */
    @Override
    public final String getLabel()
    {
        return (String)this.data;
    }
    /**
     * Records post-layout info for a holder, reusing its existing record or taking a pooled one
     * and inserting it. It then sets bit 0x8, the bit that popPendingInfo(holder, 8) tests before
     * returning postInfo.
     */
    public final void setDecorInfo(final RecyclerView.ViewHolder holder, final ItemPositionSnapshot postInfo) {
        final SimpleArrayMap infoMap = (SimpleArrayMap) this.data;
        HolderInfo orPut = (HolderInfo) infoMap.get(holder);
        if (orPut == null) {
            orPut = HolderInfo.obtain();
            infoMap.put(holder, orPut);
        }
        orPut.postInfo = postInfo;
        orPut.flags |= 0x8;
    }
    /**
     * Resets every tracked position to -1 without shrinking the array, and drops the
     * pending-update list in extra. A null array stays null.
     */
    public final void clearPositions() {
        final int[] data = (int[])this.data;
        if (data != null) {
            Arrays.fill(data, -1);
        }
        this.extra = null;
    }
    /**
     * Copies the stored initial padding into a fresh RelativePadding on every dispatch. The
     * listener can then change its copy without altering the values seen by later inset passes.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsetsCompat2) {
        final InsetsListener data = (InsetsListener) this.data;
        final RelativePadding insets = (RelativePadding)this.extra;
        final RelativePadding initialSnapshot = new RelativePadding(0, 0, 0, 0);
        initialSnapshot.start = insets.start;
        initialSnapshot.top = insets.top;
        initialSnapshot.end = insets.end;
        initialSnapshot.bottom = insets.bottom;
        return data.applyInsets(view, windowInsetsCompat2, initialSnapshot);
    }
    /**
     * Makes index n valid in the int array. A missing array is created with length max(n, 10) + 1,
     * so n = 3 gives 11 slots. A short array doubles its length until that length exceeds n, so
     * length 11 with n = 30 goes 11, 22, 44. New slots are filled with -1.
     */
    public final void ensureCapacity(final int n) {
        final int[] data = (int[])this.data;
        if (data == null) {
            final int[] created = new int[Math.max(n, 10) + 1];
            this.data = created;
            Arrays.fill(created, -1);
        }
        else if (n >= data.length) {
            int n2;
            for (n2 = data.length; n2 <= n; n2 <<= 1) {}
            final int[] grown = new int[n2];
            this.data = grown;
            System.arraycopy(data, 0, grown, 0, data.length);
            // Reads the new array back from data so the fill covers only the added tail, from the
            // old length to the new length.
            final int[] data2 = (int[])this.data;
            Arrays.fill(data2, data.length, data2.length, -1);
        }
    }
    /**
     * Walks child indices from n toward n2, excluding n2, stepping by -1 when n2 <= n, and tests
     * each child's decorated bounds against the padded area. A child matching preferred mode n3 is
     * returned at once; otherwise the last child matching fallback mode n4 is returned. A zero
     * mode skips its test, and the result is null when nothing matches or when n equals n2.
     */
    public final View findChildViewBetween(final int n, final int n2, final int n3, final int n4) {
        final BoundsMatcher boundsMatcher = (BoundsMatcher)this.extra;
        final OrientationHelperWrapper orientationHelperWrapper = (OrientationHelperWrapper) this.data;
        final int startAfterPadding = orientationHelperWrapper.startAfterPadding();
        final int endAfterPadding = orientationHelperWrapper.endAfterPadding();
        final int n5 = (n2 <= n) ? -1 : 1;
        View view = null;
        for (int i = n; i != n2; i += n5) {
            final int orientation = orientationHelperWrapper.orientation;
            View childAt;
            // Both orientation branches fetch the child in the same way.
            switch (orientation) {
                case 0: {
                    childAt = orientationHelperWrapper.layoutManager.getChildAt(i);
                    break;
                }
                default: {
                    childAt = orientationHelperWrapper.layoutManager.getChildAt(i);
                    break;
                }
            }
            final int decoratedStart = orientationHelperWrapper.getDecoratedStart(childAt);
            final int decoratedEnd = orientationHelperWrapper.getDecoratedEnd(childAt);
            // The matcher is refilled on every iteration because the same instance is shared with
            // isViewVisibleInBounds.
            boundsMatcher.boundStart = startAfterPadding;
            boundsMatcher.boundEnd = endAfterPadding;
            boundsMatcher.childStart = decoratedStart;
            boundsMatcher.childEnd = decoratedEnd;
            if (n3 != 0) {
                boundsMatcher.mode = n3;
                if (boundsMatcher.matches()) {
                    return childAt;
                }
            }
            // A later fallback match overwrites an earlier one, so the fallback result is the last
            // match in walk order.
            if (n4 != 0) {
                boundsMatcher.mode = n4;
                if (boundsMatcher.matches()) {
                    view = childAt;
                }
            }
        }
        return view;
    }
    /**
     * Splash refresh failure handler. The compareAndSet on launched lets only the first outcome
     * navigate, so later callbacks return early; this one logs the message and opens the bind
     * flow.
     */
    @Override
    public final void failure(final String s) {
        final SplashActivity splashActivity = (SplashActivity)this.extra;
        if (!splashActivity.launched.compareAndSet(false, true)) {
            return;
        }
        Log.d("SplashActivity", "\u5237\u65b0\u5931\u8d25\uff0c\u8d70\u7ed1\u5b9a\u6d41\u7a0b\uff1a" + s);
        splashActivity.navigateToBind();
    }
    /**
     * Single-view form of the bounds test, using a fixed mode constant instead of caller-supplied
     * modes. It overwrites the same shared BoundsMatcher.
     */
    public final boolean isViewVisibleInBounds(final View view) {
        final BoundsMatcher boundsMatcher = (BoundsMatcher)this.extra;
        final OrientationHelperWrapper orientationHelperWrapper = (OrientationHelperWrapper) this.data;
        final int startAfterPadding = orientationHelperWrapper.startAfterPadding();
        final int endAfterPadding = orientationHelperWrapper.endAfterPadding();
        final int decoratedStart = orientationHelperWrapper.getDecoratedStart(view);
        final int decoratedEnd = orientationHelperWrapper.getDecoratedEnd(view);
        boundsMatcher.boundStart = startAfterPadding;
        boundsMatcher.boundEnd = endAfterPadding;
        boundsMatcher.childStart = decoratedStart;
        boundsMatcher.childEnd = decoratedEnd;
        boundsMatcher.mode = 24579;
        return boundsMatcher.matches();
    }
    /**
     * Shifts tracked positions at and after n right by n2 and marks the opened gap -1. Nothing
     * happens when the array is missing or n is past its end. Pending updates at or after n move
     * by n2, so inserting 2 at 5 turns position 7 into 9 and leaves 4 unchanged.
     */
    public final void onItemsInserted(final int n, final int n2) {
        final int[] data = (int[])this.data;
        if (data != null && n < data.length) {
            final int n3 = n + n2;
            // Growing to n + n2 keeps the copy destination inside the array. The copy length,
            // length - n - n2, drops the entries pushed past the end.
            this.ensureCapacity(n3);
            final int[] data2 = (int[])this.data;
            System.arraycopy(data2, n, data2, n3, data2.length - n - n2);
            Arrays.fill((int[])this.data, n, n3, -1);
            if (this.extra != null) {
                for (int i = ((ArrayList)this.extra).size() - 1; i >= 0; --i) {
                    final PendingUpdate pendingUpdate = (PendingUpdate) ((ArrayList)this.extra).get(i);
                    if (pendingUpdate.position >= n) {
                        pendingUpdate.position += n2;
                    }
                }
            }
        }
    }
    /**
     * Moves the entries after the removed range n..n+n2-1 left by n2 and fills the freed tail with
     * -1. Pending updates inside the range are dropped and later ones move down by n2, so removing
     * 2 at 5 drops 5 and 6 and turns 9 into 7.
     */
    public final void onItemsRemoved(final int n, final int n2) {
        final int[] data = (int[])this.data;
        if (data != null && n < data.length) {
            final int n3 = n + n2;
            // Growing first keeps index n + n2 inside the array, which makes the copy's source
            // range valid.
            this.ensureCapacity(n3);
            final int[] data2 = (int[])this.data;
            System.arraycopy(data2, n3, data2, n, data2.length - n - n2);
            Arrays.fill((int[])this.data, ((int[])this.data).length - n2, ((int[])this.data).length, -1);
            if (this.extra != null) {
                // Iterating backwards means remove(i) never shifts an entry that has not been
                // visited yet.
                for (int i = ((ArrayList)this.extra).size() - 1; i >= 0; --i) {
                    final PendingUpdate pendingUpdate = (PendingUpdate) ((ArrayList)this.extra).get(i);
                    if (pendingUpdate.position >= n) {
                        if (pendingUpdate.position < n3) {
                            ((ArrayList)this.extra).remove(i);
                        }
                        else {
                            final PendingUpdate pendingUpdate2 = pendingUpdate;
                            pendingUpdate2.position -= n2;
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns and clears the pre info (flag 4) or post info (flag 8) for a holder. It returns null
     * when the holder has no record or the flag bit is not set. Any other flag value is reported
     * through ArgChecks.fail and yields null.
     */
    public final ItemPositionSnapshot popPendingInfo(final RecyclerView.ViewHolder key, final int n) {
        final int index = ((SimpleArrayMap) this.data).indexOfKey(key);
        if (index < 0) {
            return null;
        }
        final HolderInfo holderInfo = (HolderInfo) ((SimpleArrayMap) this.data).valueAt(index);
        if (holderInfo != null && (holderInfo.flags & n) != 0x0) {
            final int flags = holderInfo.flags & ~n;
            holderInfo.flags = flags;
            ItemPositionSnapshot preInfo;
            if (n == 4) {
                preInfo = holderInfo.preInfo;
            }
            else {
                if (n != 8) {
                    ArgChecks.fail("Must provide flag PRE or POST");
                    return null;
                }
                preInfo = holderInfo.postInfo;
            }
            // 0xC covers both the 4 and 8 bits. Once neither remains, the record is removed from
            // the map, cleared and returned to the pool.
            if ((flags & 0xC) == 0x0) {
                ((SimpleArrayMap) this.data).removeAt(index);
                final HolderInfo holderInfo2 = holderInfo;
                holderInfo2.flags = 0;
                holderInfo.preInfo = null;
                holderInfo.postInfo = null;
                HolderInfo.POOL.release(holderInfo);
            }
            return preInfo;
        }
        return null;
    }
    /**
     * Clears the lowest flag bit of the holder's record and ignores a holder without a record.
     */
    public final void unmarkChanged(final RecyclerView.ViewHolder holder) {
        final HolderInfo holderInfo = (HolderInfo) ((SimpleArrayMap) this.data).get(holder);
        if (holderInfo == null) {
            return;
        }
        holderInfo.flags &= 0xFFFFFFFE;
    }
    /**
     * Removes a holder from both structures. The first LongSparseArray slot holding it by identity
     * is found by scanning from the end, then its map record is cleared and pooled. A holder
     * missing from either structure is skipped without error.
     */
    public final void removeFromCache(final RecyclerView.ViewHolder holder) {
        for (int i = ((LongSparseArray)this.extra).size() - 1; i >= 0; --i) {
            if (holder == ((LongSparseArray)this.extra).valueAt(i)) {
                // removeAt marks the slot REMOVED and sets the dirty flag, unless it already is.
                ((LongSparseArray)this.extra).removeAt(i);
                break;
            }
        }
        final HolderInfo holderInfo = (HolderInfo) ((SimpleArrayMap) this.data).remove(holder);
        if (holderInfo != null) {
            final HolderInfo holderInfo2 = holderInfo;
            holderInfo2.flags = 0;
            holderInfo.preInfo = null;
            holderInfo.postInfo = null;
            HolderInfo.POOL.release(holderInfo);
        }
    }
    /**
     * Network error during the splash refresh. After winning the launched compareAndSet, an
     * expired ScmTerminal in data leads to the bind flow and any other leads to the main screen.
     */
    @Override
    public final void netError( final Exception ex) {
        final SplashActivity splashActivity = (SplashActivity)this.extra;
        if (!splashActivity.launched.compareAndSet(false, true)) {
            return;
        }
        if (((ScmTerminal)this.data).isExpired()) {
            Log.d("SplashActivity", "\u7f51\u7edc\u5f02\u5e38\u4e14\u6388\u6743\u5df2\u8fc7\u671f\uff0c\u8d70\u7ed1\u5b9a\u6d41\u7a0b\uff1a" + ex.getMessage());
            splashActivity.navigateToBind();
        }
        else {
            Log.d("SplashActivity", "\u7f51\u7edc\u5f02\u5e38\u4f46\u6388\u6743\u672a\u8fc7\u671f\uff0c\u8fdb\u5165\u4e3b\u754c\u9762\uff1a" + ex.getMessage());
            splashActivity.navigateToMain();
        }
    }
    /**
     * Error path for the RxJava single roles, with the downstream observer in data. Kinds 7, 10
     * and 12 forward the error unchanged. Kinds 8, 9 and 11 first run a side action, and a
     * non-fatal error from it is forwarded together with the original as a CompositeException.
     */
    @Override
    public final void onError( final Throwable t) {
        switch (this.kind) {
        case 7: {
            ((SingleObserver)this.data).onError(t);
            return;
        }
        case 8: {
            Throwable error = t;
            try {
                ((ValueConsumer) this.extra).consumer.accept(t);
            }
            catch (Throwable t3) {
                // throwIfFatal rethrows VM-level errors so that they are never wrapped and passed
                // downstream.
                Exceptions.throwIfFatal(t3);
                error = new CompositeException(t, t3);
            }
            ((SingleObserver)this.data).onError(error);
            return;
        }
        case 9: {
            Throwable error2 = t;
            try {
                // stays out (README): the RxJava operator that builds this kind is package-private
                // ((BiConsumer) ((MultiSourceObservable) this.extra).extra).accept(null, t);
            }
            catch (Throwable t4) {
                Exceptions.throwIfFatal(t4);
                error2 = new CompositeException(t, t4);
            }
            ((SingleObserver)this.data).onError(error2);
            return;
        }
        case 10: {
            ((SingleObserver)this.data).onError(t);
            return;
        }
        case 11: {
            Throwable error3 = t;
            try {
                // stays out (README): the RxJava operator that builds this kind is package-private
                // ((ObservableWrapper) this.extra).mapper.run();
            }
            catch (Throwable t5) {
                Exceptions.throwIfFatal(t5);
                error3 = new CompositeException(t, t5);
            }
            ((SingleObserver)this.data).onError(error3);
            return;
        }
        case 12: {
            ((SingleObserver)this.data).onError(t);
            return;
        }
        // The default kind resumes with a value instead of an error: the mapper's result for the
        // error when a mapper is set, otherwise the stored value.
        default: {
            final ScalarHolder scalarHolder = (ScalarHolder) this.extra;
            final Function mapper = (Function) scalarHolder.mapper;
            Object value;
            if (mapper != null) {
                try {
                    value = mapper.apply(t);
                }
                catch (Throwable t2) {
                    // A throwing mapper sends both errors combined, and onSuccess is not called.
                    Exceptions.throwIfFatal(t2);
                    ((SingleObserver)this.data).onError(new CompositeException(t, t2));
                    return;
                }
            }
            else {
                value = scalarHolder.value;
            }
            if (value == null) {
                // A null resume value becomes a NullPointerException whose cause is the original
                // error.
                final NullPointerException ex = new NullPointerException("Value supplied was null");
                ex.initCause(t);
                ((SingleObserver)this.data).onError(ex);
                return;
            }
            ((SingleObserver)this.data).onSuccess(value);
            return;
        }
        }
    }
    /**
     * OkHttp calls this when the request could not complete. Kind 2 hands the error to the editor
     * through runOnUiThread. Kinds 3 and 4 and the default show it on the fragment, and the default also
     * expects a CfgFolderFragment in extra.
     */
    @Override
    public final void onFailure( final Call call, final IOException ex) {
        switch (this.kind) {
        case 2: {
            Log.e("ScmActivity", "\u8bf7\u6c42\u5931\u8d25", ex);
            ((TextEditorActivity)this.extra).runOnUiThread(new NetErrorNotifier((SearchResultCallback)this.data, ex, (byte) 0));
            return;
        }
        case 3: {
            Log.e("ScmFragment", "\u8bf7\u6c42\u5931\u8d25", ex);
            final CfgFolderFragment cfgFolderFragment2 = (CfgFolderFragment) this.extra;
            // Shows the network-exception string resource followed by the exception message.
            cfgFolderFragment2.showError(cfgFolderFragment2.getString(R.string.notice_net_exception) + ex.getMessage());
            return;
        }
        case 4: {
            Log.e("ScmFragment", "\u8bf7\u6c42\u5931\u8d25", ex);
            final ResRemoteFragment resRemoteFragment = (ResRemoteFragment)this.extra;
            resRemoteFragment.showError(resRemoteFragment.getString(R.string.notice_net_exception) + ex.getMessage());
            return;
        }
        default: {
            Log.e("ScmFragment", "\u8bf7\u6c42\u5931\u8d25", ex);
            final CfgFolderFragment cfgFolderFragment = (CfgFolderFragment)this.extra;
            cfgFolderFragment.showError(cfgFolderFragment.getString(R.string.notice_net_exception) + ex.getMessage());
            return;
        }
    }
    }
    /**
     * Kind 2 sends the raw body or the status message to the editor through runOnUiThread. Kinds
     * 3, 4 and the default parse the body with GsonUtils and route parse failures, unsuccessful
     * results and data to the fragment or callback. Every branch closes the response with
     * try-with-resources, and an IOException while reading is logged and reported as a network
     * error.
     */
    @Override
    public final void onResponse( final Call call, final Response response) {
        switch (this.kind) {
        case 2: {
            final SearchResultCallback searchResultCallback2 = (SearchResultCallback)this.data;
            final ScmActivity activity = (TextEditorActivity)this.extra;
            try (Response res = response) {
                if (!res.isSuccessful()) {
                    final String message = "\u8bf7\u6c42\u5931\u8d25: " + res.code();
                    // The status message is both shown on the activity and posted to the callback
                    // with marker byte 0. A readable body is posted with marker byte 1.
                    activity.showError(message);
                    activity.runOnUiThread(new NetMessageNotifier(searchResultCallback2, message, (byte) 0));
                }
                else {
                    // string() reads the whole body on the callback thread, before anything is
                    // posted to the UI.
                    final String body = res.body().string();
                    activity.runOnUiThread(new NetMessageNotifier(searchResultCallback2, body, (byte) 1));
                }
            }
            catch (IOException error) {
                Log.e("ScmActivity", "\u5904\u7406\u54cd\u5e94\u5931\u8d25", error);
                activity.runOnUiThread(new NetErrorNotifier(searchResultCallback2, error, (byte) 1));
            }
            return;
        }
        case 3: {
            final CfgFolderFragment cfgFolderFragment = (CfgFolderFragment)this.extra;
            final FolderSaveCallback folderSaveCallback = (FolderSaveCallback)this.data;
            try (Response res = response) {
                // Only a successful HTTP status with a successful parsed result reaches
                // folderSaveCallback. Other outcomes are shown on cfgFolderFragment.
                if (!res.isSuccessful()) {
                    cfgFolderFragment.showError("\u8bf7\u6c42\u5931\u8d25: " + res.code());
                }
                else {
                    final ScmApiDataResponse<NasCfgFolderDto> jsonToApiDataResponse = GsonUtils.jsonToApiDataResponse(res.body().string(), NasCfgFolderDto.class);
                    if (jsonToApiDataResponse == null) {
                        cfgFolderFragment.showError("\u54cd\u5e94\u7ed3\u679c\u5904\u7406\u5f02\u5e38\uff01");
                    }
                    else {
                        if (!jsonToApiDataResponse.isSuccess()) {
                            cfgFolderFragment.showError(jsonToApiDataResponse.getMessage());
                        }
                        else {
                            folderSaveCallback.success(jsonToApiDataResponse.getData());
                        }
                    }
                }
            }
            catch (IOException ex2) {
                Log.e("ScmFragment", "\u5904\u7406\u54cd\u5e94\u5931\u8d25", ex2);
                cfgFolderFragment.showError(cfgFolderFragment.getString(R.string.notice_net_exception) + ex2.getMessage());
            }
            return;
        }
        case 4: {
            final ResRemoteFragment resRemoteFragment = (ResRemoteFragment)this.extra;
            final SearchResultCallback searchResultCallback = (SearchResultCallback)this.data;
            try (Response res = response) {
                // Here every non-IO failure goes to searchResultCallback, and only an IOException
                // is shown on the fragment.
                if (!res.isSuccessful()) {
                    searchResultCallback.failure("\u8bf7\u6c42\u5931\u8d25: " + res.code());
                }
                else {
                    final ScmApiDataResponse<NasResFileResultDto> jsonToApiDataResponse3 = GsonUtils.jsonToApiDataResponse(res.body().string(), NasResFileResultDto.class);
                    if (jsonToApiDataResponse3 == null) {
                        searchResultCallback.failure("\u54cd\u5e94\u7ed3\u679c\u5904\u7406\u5f02\u5e38\uff01");
                    }
                    else if (!jsonToApiDataResponse3.isSuccess()) {
                        searchResultCallback.failure(jsonToApiDataResponse3.getMessage());
                    }
                    else {
                        searchResultCallback.success(jsonToApiDataResponse3.getData());
                    }
                }
            }
            catch (IOException obj) {
                Log.e("ScmFragment", "\u5904\u7406\u54cd\u5e94\u5931\u8d25", obj);
                resRemoteFragment.showError(resRemoteFragment.getString(R.string.notice_net_exception) + obj.getMessage());
            }
            return;
        }
        default: {
            final CfgFolderFragment cfgFolderFragment2 = (CfgFolderFragment)this.extra;
            final RestoreCallback restoreCallback = (RestoreCallback)this.data;
            try (Response res = response) {
                if (!res.isSuccessful()) {
                    restoreCallback.failure("\u8bf7\u6c42\u5931\u8d25: " + res.code());
                }
                else {
                    // Parses a list response; on success, restoreCallback.execute receives the
                    // list data.
                    final ScmApiListResponse<NasCfgFolderDto> jsonToApiListResponse = GsonUtils.jsonToApiListResponse(res.body().string(), NasCfgFolderDto.class);
                    if (jsonToApiListResponse == null) {
                        restoreCallback.failure("\u54cd\u5e94\u7ed3\u679c\u5904\u7406\u5f02\u5e38\uff01");
                    }
                    else if (!jsonToApiListResponse.isSuccess()) {
                        restoreCallback.failure(jsonToApiListResponse.getMessage());
                    }
                    else {
                        restoreCallback.execute(jsonToApiListResponse.getData());
                    }
                }
            }
            catch (IOException obj2) {
                Log.e("ScmFragment", "\u5904\u7406\u54cd\u5e94\u5931\u8d25", obj2);
                cfgFolderFragment2.showError(cfgFolderFragment2.getString(R.string.notice_net_exception) + obj2.getMessage());
            }
            return;
        }
        }
    }
    /**
     * Every kind passes the upstream Disposable straight to the downstream observer, so a
     * downstream dispose reaches the source.
     */
    @Override
    public final void onSubscribe( final Disposable disposableHandle) {
        switch (this.kind) {
        case 7: {
            ((SingleObserver)this.data).onSubscribe(disposableHandle);
            return;
        }
        case 8: {
            ((SingleObserver)this.data).onSubscribe(disposableHandle);
            return;
        }
        case 9: {
            ((SingleObserver)this.data).onSubscribe(disposableHandle);
            return;
        }
        case 10: {
            ((SingleObserver)this.data).onSubscribe(disposableHandle);
            return;
        }
        case 11: {
            ((SingleObserver)this.data).onSubscribe(disposableHandle);
            return;
        }
        case 12: {
            ((SingleObserver)this.data).onSubscribe(disposableHandle);
            return;
        }
        default: {
            ((SingleObserver)this.data).onSubscribe(disposableHandle);
            return;
        }
        }
    }
    /**
     * Kind 7 emits false. Kinds 9, 10 and 11 run a side action first and send its non-fatal error
     * instead of the value. Kinds 8 and the default pass the value through unchanged.
     */
    @Override
    public final void onSuccess( final Object o) {
        switch (this.kind) {
        case 7: {
            boolean equal;
            try {
                // stays out (README): the RxJava operator that builds this kind is package-private
                // equal = ObjectHelper.equals(o, ((MultiSourceObservable) this.extra).extra);
                equal = false;
            }
            catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                ((SingleObserver)this.data).onError(t);
                return;
            }
            ((SingleObserver)this.data).onSuccess(equal);
            return;
        }
        case 8: {
            ((SingleObserver)this.data).onSuccess(o);
            return;
        }
        case 9: {
            try {
                // stays out (README): the RxJava operator that builds this kind is package-private
                // ((BiConsumer) ((MultiSourceObservable) this.extra).extra).accept(o, null);
            }
            catch (Throwable t2) {
                Exceptions.throwIfFatal(t2);
                ((SingleObserver)this.data).onError(t2);
                return;
            }
            ((SingleObserver)this.data).onSuccess(o);
            return;
        }
        case 10: {
            try {
                ((ValueConsumer) this.extra).consumer.accept(o);
            }
            catch (Throwable t3) {
                Exceptions.throwIfFatal(t3);
                ((SingleObserver)this.data).onError(t3);
                return;
            }
            ((SingleObserver)this.data).onSuccess(o);
            return;
        }
        case 11: {
            try {
                // stays out (README): the RxJava operator that builds this kind is package-private
                // ((ObservableWrapper) this.extra).mapper.run();
            }
            catch (Throwable t5) {
                Exceptions.throwIfFatal(t5);
                ((SingleObserver)this.data).onError(t5);
                return;
            }
            ((SingleObserver)this.data).onSuccess(o);
            return;
        }
        case 12: {
            Object mapped;
            try {
                mapped = ((Function)this.extra).apply(o);
                // requireNonNull throws on a null result, which sends it down the same error path
                // as a throwing mapper.
                ObjectHelper.requireNonNull(mapped, "The mapper function returned a null value.");
            }
            catch (Throwable t4) {
                Exceptions.throwIfFatal(t4);
                // Goes through this.onError, whose kind 12 branch forwards the error downstream
                // unchanged.
                this.onError(t4);
                return;
            }
            ((SingleObserver)this.data).onSuccess(mapped);
            return;
        }
        default: {
            ((SingleObserver)this.data).onSuccess(o);
            return;
        }
        }
    }
    /**
     * Emits each element of the array in extra, in order, to the given subscriber through
     * Flowable.fromArray.
     */
    @Override
    public final void attach(final Subscriber reactiveSubscriber) {
        Flowable.fromArray((Object[]) this.extra).subscribe(reactiveSubscriber);
    }
    /**
     * Bind result handler. A null result logs a message and shows an error toast resource;
     * otherwise a SwitchRunnable built from the activity and the result runs on the UI thread.
     */
    @Override
    public final void success(final Object o) {
        final BindResultDto bindResultDto = (BindResultDto)o;
        final SplashActivity splashActivity = (SplashActivity)this.extra;
        if (bindResultDto == null) {
            Log.d("SplashActivity", "\u7ed1\u5b9a\u7ed3\u679c\u5f02\u5e38\uff01");
            splashActivity.showErrorById(R.string.toast_bind_result_error);
        }
        else {
            splashActivity.runOnUiThread(new SwitchRunnable(splashActivity, bindResultDto, (byte)24));
        }
    }
    @Override
    public final String toString() {
        // Kind 1 reads exactly nine entries of values, so that array needs at least nine. Kind 19
        // prints the two Insets as lower and upper bounds.
        switch (this.kind) {
        default: {
            return super.toString();
        }
        case 1: {
            String s = "[ ";
            if (((StateArray) this.data) != null) {
                for (int i = 0; i < 9; ++i) {
                    s = s + ((StateArray) this.data).values[i] + " ";
                }
            }
            return new StringBuilder(s).append("] ").append((StateArray) this.data).toString();
        }
        case 19: {
            return "Bounds{lower=" + ((Insets)this.data) + " upper=" + ((Insets)this.extra) + "}";
        }
        }
    }
    /**
     * Kind 17 holder-record role. data maps holders to pooled HolderInfo records used by
     * setDecorInfo, popPendingInfo, unmarkChanged and removeFromCache, and extra is the
     * LongSparseArray that removeFromCache scans.
     */
    public   MultiStateHandler() {
        this.kind = 17;
        this.data = new SimpleArrayMap();
        this.extra = new LongSparseArray();
    }
}
