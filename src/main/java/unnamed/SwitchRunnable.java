/*
 * Runs one of many small deferred tasks, chosen by the opcode byte given at construction, against
 * a target object with one argument. Callers build an instance and hand it to a thread, executor
 * or UI queue, and run() casts target and argument to the types its branch expects. Several
 * branches post a page of remote files into a list adapter and update that screen's pager. Others
 * persist login data, save or delete search history, delete a local file, or handle passcode
 * results. Cases 24 and 23 share the SplashActivity launched flag, so only one of them navigates.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;

import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.background.greedy.TimeLimiter;

import com.zalsafen.ScmActivity;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.R;
import com.zalsafen.nas.SplashActivity;
import com.zalsafen.nas.dao.cfg.NasSearchHistoryDao;
import com.zalsafen.nas.dto.bind.BindResultDto;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dto.res.NasSecretAuthDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.res.local.ResLocalInfoActivity;
import com.zalsafen.nas.views.res.remote.ResAppsActivity;
import com.zalsafen.nas.views.res.remote.ResDevicesActivity;
import com.zalsafen.nas.views.res.remote.ResDownloadsActivity;
import com.zalsafen.nas.views.res.remote.ResPublicActivity;
import com.zalsafen.nas.views.res.remote.ResRemoteFragment;
import com.zalsafen.nas.views.res.remote.ResRemoteInfoActivity;
import com.zalsafen.nas.views.res.remote.ResSecretActivity;
import com.zalsafen.nas.views.res.remote.ResTrashActivity;
import com.zalsafen.receiver.NetworkChangeReceiver;
import com.zalsafen.utils.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Shared runnable that performs one of several deferred tasks, chosen by the opcode,
 * on the given target with the given argument.
 */
public final class SwitchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Any value without its own case, including negatives and values
     * above 28, falls to the codec-error branch.
     */
    public final byte opcode;
    /**
     * Receiver of the work. Its runtime type must match what the chosen branch casts to, or run()
     * throws ClassCastException.
     */
    public final Object target;
    /**
     * Payload for the branch: a page result, path, message, listener or task. Some branches accept
     * null here.
     */
    public final Object argument;

    /**
     * The first parameter becomes target and the second becomes argument. Which object goes where
     * depends on the opcode: case 26 takes the task as target and the executor as argument, while
     * case 1 takes the observer as target and the listener as argument.
     */
    public SwitchRunnable(final Object cls, final Object instance, byte opcode) {
        this.opcode = opcode;
        this.target = cls;
        this.argument = instance;
    }

    @Override
    public final void run() {
        // Each case ends with return, so exactly one branch runs per call, and run() can be called
        // again with the same effect.
        switch (opcode) {
            // Forwards the new video size to the dispatcher.
            case 28: {
                ((VideoRendererEventListener.EventDispatcher) this.target).videoSizeChanged((VideoSize) this.argument);
                return;
            }
            case 27: {
                // Stays out (README): a private lambda of media3's Util, no public call does its work.
                // Util.b((com.google.common.util.concurrent.SettableFuture) this.target, (com.google.common.util.concurrent.ListenableFuture) this.argument);
                return;
            }
            // Runs a queued task, then advances its serial executor.
            case 26: {
                Runnable task = (Runnable) this.target;
                SerialExecutor executor = (SerialExecutor) this.argument;
                try {
                    task.run();
                } finally {
                    // Because this call sits in finally, the executor is told to schedule its next
                    // task even when task.run() throws, so one failing task does not stop the
                    // queue.
                    executor.scheduleNext();
                }
                return;
            }
            case 25: {
                // Stays out (README): a private lambda of WorkManager's TimeLimiter.
                // TimeLimiter.a((TimeLimiter) this.target, (StartStopToken) this.argument);
                return;
            }
            // Handles a successful bind: copies the result into the shared terminal, persists it,
            // then navigates once.
            case 24: {
                SplashActivity activity = (SplashActivity) this.target;
                BindResultDto result = (BindResultDto) this.argument;
                int launchDelay = SplashActivity.DEFAULT_FLAG;

                // Updates the shared terminal before saving, so the preference writes below read
                // back the values just set.
                ScmTerminal terminal = NavTypeRegistry.getTerminal();
                terminal.setTerminalNames(result.getTerminalNames());
                terminal.setUserNames(result.getUserNames());
                terminal.setAvatar(result.getAvatar());
                terminal.setAccessToken(result.getAccessToken());
                terminal.setRefreshToken(result.getRefreshToken());
                terminal.setExpireTime(result.getExpires());

                // Stores the login fields in the private "scm_cfg" preferences. apply() writes to
                // disk asynchronously, while the in-memory editor commit takes effect at once.
                SharedPreferences.Editor editor = activity.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE).edit();
                editor.putString("terminal_names", terminal.getTerminalNames());
                editor.putString("user_names", terminal.getUserNames());
                editor.putString("avatar", terminal.getAvatar());
                editor.putString("access_token", terminal.getAccessToken());
                editor.putString("refresh_token", terminal.getRefreshToken());
                editor.putLong("expires_in", terminal.getExpiresIn());
                editor.putLong("expired_in", terminal.getExpiredIn());
                editor.apply();

                // launched is shared with case 23. compareAndSet lets only the first of the two
                // paths navigate, and a later one skips navigation.
                if (activity.launched.compareAndSet(false, true)) {
                    activity.navigateToMain();
                }
                return;
            }
            // Delayed fallback for the splash screen: waits, then navigates with an already stored
            // terminal if no bind result got there first.
            case 23: {
                SplashActivity activity = (SplashActivity) this.target;
                ScmTerminal terminal = (ScmTerminal) this.argument;
                int launchDelay = SplashActivity.DEFAULT_FLAG;
                try {
                    // Blocks the calling thread for 8000 ms, so this branch must not be run on the
                    // UI thread.
                    Thread.sleep(8000L);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and gives up without navigating, which leaves
                    // launched unclaimed for case 24.
                    Thread.currentThread().interrupt();
                    return;
                }
                // The expiry check runs before compareAndSet. An expired terminal therefore leaves
                // the flag unclaimed, so a later bind result can still navigate.
                if (!terminal.isExpired() && activity.launched.compareAndSet(false, true)) {
                    activity.runOnUiThread(new SplashNavigator(activity, (byte)3));
                }
                return;
            }
            case 22: {
                // Stays out (README): a private lambda of media3's SphericalGLSurfaceView.
                // SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.target, (SurfaceTexture) this.argument);
                return;
            }
            case 21: {
                // Stays out (README): package-private fragment transition internals.
                // androidx.fragment.app.f owner = (androidx.fragment.app.f) this.target;
                // androidx.fragment.app.t entry = (androidx.fragment.app.t) this.argument;
                // owner.b.remove(entry);
                // owner.c.remove(entry);
                return;
            }
            case 20: {
                // Stays out (README): a private lambda of media3's SimpleBasePlayer.
                // SimpleBasePlayer.p((SimpleBasePlayer) this.target, (com.google.common.util.concurrent.ListenableFuture) this.argument);
                return;
            }
            // Saves a search keyword, then reloads history and posts it to the UI.
            case 19: {
                SearchActivity activity = (SearchActivity) this.target;
                String query = (String) this.argument;
                int sysScaleFactor = SearchActivity.DEFAULT_TAB;
                // If saving fails, the branch returns at once and the on-screen history is not
                // refreshed.
                try {
                    activity.historyStore.saveKeyword(query);
                } catch (Exception ignored) {
                    return;
                }
                // History is loaded here and only the finished list goes to runOnUiThread, so the
                // UI thread does no storage work.
                List freshHistory = activity.loadHistory();
                activity.runOnUiThread(new SearchResultsPoster(activity, freshHistory, (byte)0));
                return;
            }
            // Deletes one history entry. Unlike case 19, a failed delete is swallowed and the list
            // is still reloaded and posted.
            case 18: {
                SearchActivity activity = (SearchActivity) this.target;
                NasSearchHistoryDao historyItem = (NasSearchHistoryDao) this.argument;
                int sysScaleFactor = SearchActivity.DEFAULT_TAB;
                try {
                    activity.historyStore.deleteById(historyItem.getId());
                } catch (Exception ignored) {}
                List freshHistory = activity.loadHistory();
                activity.runOnUiThread(new SearchResultsPoster(activity, freshHistory, (byte)2));
                return;
            }
            // Appends one page of search results, skipping hidden paths.
            case 17: {
                SearchActivity activity = (SearchActivity) this.target;
                NasResFileResultDto pageContent = (NasResFileResultDto) this.argument;
                int sysScaleFactor = SearchActivity.DEFAULT_TAB;
                // A null or empty page is treated as the end of the list, not as an error.
                if (pageContent != null && !pageContent.isEmpty()) {
                    // More pages remain only while totalPages exceeds the pager's index. For
                    // example, totalPages 3 with index 2 gives true, and index 3 gives false.
                    activity.scrollListener.setHasMore(pageContent.totalPages > activity.scrollListener.getPageIndex());
                    for (NasResFileDto fileItem : pageContent.items) {
                        // Only this search branch filters out hidden paths. The other listing
                        // branches add every item.
                        if (!ViewFinder.isHidden(fileItem.path)) {
                            NasResFileDvo viewItem = NasResFileDvo.fromDto(fileItem);
                            viewItem.changeIcon();
                            activity.resultAdapter.add(viewItem);
                        }
                    }
                    activity.scrollListener.endLoading(false);
                    activity.resultAdapter.notifyDataSetChanged();
                } else {
                    // On the empty path, endLoading(true) is passed instead of false, telling the
                    // listener that the end of the list was reached.
                    activity.scrollListener.setHasMore(false);
                    activity.scrollListener.endLoading(true);
                }
                return;
            }
            // Runs a task only if its activity is still alive.
            case 16: {
                Activity activity = (ScmActivity) this.target;
                Runnable task = (Runnable) this.argument;
                int viewFlags = ScmActivity.NO_FLAGS;
                // Skipping the task once the activity is finishing or destroyed keeps late
                // callbacks from touching views that are being torn down.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    task.run();
                }
                return;
            }
            // Hands a loaded font to its callback.
            case 15: {
                ResourcesCompat.FontCallback callback = (ResourcesCompat.FontCallback) this.target;
                Typeface font = (Typeface) this.argument;
                callback.onFontRetrieved(font);
                return;
            }
            // Appends one page of trash entries using the same pager rules as the search branch,
            // without the hidden-path filter.
            case 14: {
                ResTrashActivity activity = (ResTrashActivity) this.target;
                NasResFileResultDto pageContent = (NasResFileResultDto) this.argument;
                int currentPageIndex = ResTrashActivity.DEFAULT_PAGE;
                if (pageContent != null && !pageContent.isEmpty()) {
                    activity.paginator.setHasMore(pageContent.totalPages > activity.paginator.getPageIndex());
                    for (NasResFileDto fileItem : pageContent.items) {
                        NasResFileDvo viewItem = NasResFileDvo.fromDto(fileItem);
                        viewItem.changeIcon();
                        activity.trashAdapter.add(viewItem);
                    }
                    activity.paginator.endLoading(false);
                    activity.trashAdapter.notifyDataSetChanged();
                } else {
                    activity.paginator.setHasMore(false);
                    activity.paginator.endLoading(true);
                }
                return;
            }
            // Handles a passcode verification error message for the secret folder.
            case 13: {
                ResSecretListener verifyReq = (ResSecretListener) this.target;
                String responseMessage = (String) this.argument;
                ResSecretActivity host = verifyReq.activity;
                int sysScaleFactor = ResSecretActivity.DEFAULT_VALUE;
                // A message containing "401" locks the session and shows the fixed
                // invalid-passcode text instead of the raw message.
                if (responseMessage != null && responseMessage.contains("401")) {
                    host.lockSession();
                    host.showError(host.getString(R.string.message_secret_passcode_invalid));
                } else {
                    // Any other message is shown as given, and a null message also reaches this
                    // call.
                    host.showError(responseMessage);
                }
                return;
            }
            // Handles the passcode auth response.
            case 12: {
                ResSecretListener success = (ResSecretListener) this.target;
                NasSecretAuthDto secretAuthResp = (NasSecretAuthDto) this.argument;
                ResSecretActivity activity = success.activity;
                // A null response or a blank token counts as a wrong passcode, not as success.
                if (secretAuthResp != null && !TextUtils.isNullOrBlank(secretAuthResp.token)) {
                    String token = secretAuthResp.token;
                    // Stores the token with its expiry before unlocking, so the unlocked screen
                    // can use it at once.
                    ViewFinder.storeToken(secretAuthResp.expireIn, token);
                    int screenDensity = ResSecretActivity.DEFAULT_VALUE;
                    activity.onUnlocked();
                } else {
                    // Reports failure with the same invalid-passcode text that case 13 uses for a
                    // "401" message.
                    activity.onAuthFailed(activity.getString(R.string.message_secret_passcode_invalid));
                }
                return;
            }
            // Reports an auth request failure through the same handler as case 12.
            case 11: {
                ResSecretListener authErr = (ResSecretListener) this.target;
                Object[] errMsg = new Object[1];
                errMsg[0] = (String) this.argument;
                ResSecretActivity target = authErr.activity;
                // The error string is the single format argument of the localized message, so the
                // resource must take one placeholder.
                String localizedMessage = target.getString(R.string.message_secret_verify_failed, errMsg);
                target.onAuthFailed(localizedMessage);
                return;
            }
            // Appends one page of secret-folder files under the shared paging rules.
            case 10: {
                ResSecretActivity activity = (ResSecretActivity) this.target;
                NasResFileResultDto pageContent = (NasResFileResultDto) this.argument;
                int currentPageIndex = ResSecretActivity.DEFAULT_VALUE;
                if (pageContent != null && !pageContent.isEmpty()) {
                    activity.paginator.setHasMore(pageContent.totalPages > activity.paginator.getPageIndex());
                    for (NasResFileDto fileItem : pageContent.items) {
                        NasResFileDvo viewItem = NasResFileDvo.fromDto(fileItem);
                        viewItem.changeIcon();
                        activity.fileAdapter.add(viewItem);
                    }
                    activity.paginator.endLoading(false);
                    activity.fileAdapter.notifyDataSetChanged();
                } else {
                    activity.paginator.setHasMore(false);
                    activity.paginator.endLoading(true);
                }
                return;
            }
            // Deletes a downloaded copy on a worker thread, then reports the outcome on the UI
            // thread.
            case 9: {
                ResRemoteInfoActivity activity = (ResRemoteInfoActivity) this.target;
                String targetPath = (String) this.argument;
                int fileFlags = ResRemoteInfoActivity.ROOT_DEPTH;
                File targetFile = new File(targetPath);
                // A file that is already missing counts as success. For example, if targetPath no
                // longer exists, success is true and the stored record is still removed.
                boolean success = !targetFile.exists() || targetFile.delete();
                if (success) {
                    // Rescanning the path lets the media index drop the deleted file.
                    MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{targetPath}, null, null);
                    activity.folderDaoHolder.delete(activity.fileDao);
                }
                // The outcome is posted even on failure, so the screen always gets an answer.
                // Opcode 6 of ActionRunnable is used here, while the local-file variant below uses
                // 5.
                activity.runOnUiThread(new ActionRunnable(activity, success, (byte)6));
                return;
            }
            // Appends one page of top-level remote folders, giving well-known folder names
            // localized labels.
            case 8: {
                ResRemoteFragment fragment = (ResRemoteFragment) this.target;
                NasResFileResultDto pageContent = (NasResFileResultDto) this.argument;
                // Null or empty pages end paging exactly as in the other listing branches.
                if (pageContent != null && !pageContent.isEmpty()) {
                    fragment.pager.setHasMore(pageContent.totalPages > fragment.pager.getPageIndex());
                    for (NasResFileDto fileItem : pageContent.items) {
                        NasResFileDvo viewItem = NasResFileDvo.fromDto(fileItem);
                        viewItem.changeIcon();
                        // Names are matched ignoring case, so "downloads" and "DOWNLOADS" both get
                        // the downloads label. Any other name keeps the label set by fromDto and
                        // changeIcon.
                        if ("Recent".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_recent));
                        } else if ("Usually".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_usually));
                        } else if ("Favorites".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_favorites));
                        } else if ("Downloads".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_downloads));
                        } else if ("Devices".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_devices));
                        } else if ("Secret".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_secret));
                        } else if ("Public".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_public));
                        } else if ("Tags".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_tags));
                        } else if ("Docs".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_docs));
                        } else if ("Apps".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_apps));
                        } else if ("Trash".equalsIgnoreCase(viewItem.getName())) {
                            viewItem.setLabel(fragment.getString(R.string.folder_label_trash));
                        }
                        // Every item is added whether or not it was relabelled.
                        fragment.adapter.add(viewItem);
                    }
                    fragment.pager.endLoading(false);
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.pager.setHasMore(false);
                    fragment.pager.endLoading(true);
                }
                return;
            }
            // Appends one page of public files. The pager gets hasMore from totalPages compared
            // with the current page index.
            case 7: {
                ResPublicActivity activity = (ResPublicActivity) this.target;
                NasResFileResultDto pageContent = (NasResFileResultDto) this.argument;
                int dirDepth = ResPublicActivity.ROOT_DEPTH;
                if (pageContent != null && !pageContent.isEmpty()) {
                    activity.pager.setHasMore(pageContent.totalPages > activity.pager.getPageIndex());
                    for (NasResFileDto fileItem : pageContent.items) {
                        NasResFileDvo viewItem = NasResFileDvo.fromDto(fileItem);
                        viewItem.changeIcon();
                        activity.adapter.add(viewItem);
                    }
                    activity.pager.endLoading(false);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.pager.setHasMore(false);
                    activity.pager.endLoading(true);
                }
                return;
            }
            // Deletes a local file and its record, mirroring case 9 but with the local repository.
            case 6: {
                ResLocalInfoActivity activity = (ResLocalInfoActivity) this.target;
                String targetPath = (String) this.argument;
                int fileFlags = ResLocalInfoActivity.INITIAL_VALUE;
                File targetFile = new File(targetPath);
                // As in case 9, success is true when the file is already absent or delete()
                // returns true.
                boolean success = !targetFile.exists() || targetFile.delete();
                if (success) {
                    MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{targetPath}, null, null);
                    activity.repository.delete(activity.file);
                }
                // The result goes to the UI thread with ActionRunnable opcode 5.
                activity.runOnUiThread(new ActionRunnable(activity, success, (byte)5));
                return;
            }
            // Appends one page of the downloads listing under the shared paging rules.
            case 5: {
                ResDownloadsActivity activity = (ResDownloadsActivity) this.target;
                NasResFileResultDto pageContent = (NasResFileResultDto) this.argument;
                int dirDepth = ResDownloadsActivity.ROOT_DEPTH;
                if (pageContent != null && !pageContent.isEmpty()) {
                    activity.pager.setHasMore(pageContent.totalPages > activity.pager.getPageIndex());
                    for (NasResFileDto fileItem : pageContent.items) {
                        NasResFileDvo viewItem = NasResFileDvo.fromDto(fileItem);
                        viewItem.changeIcon();
                        activity.adapter.add(viewItem);
                    }
                    activity.pager.endLoading(false);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.pager.setHasMore(false);
                    activity.pager.endLoading(true);
                }
                return;
            }
            // Appends one page of the devices listing under the shared paging rules.
            case 4: {
                ResDevicesActivity activity = (ResDevicesActivity) this.target;
                NasResFileResultDto pageContent = (NasResFileResultDto) this.argument;
                int dirDepth = ResDevicesActivity.ROOT_DEPTH;
                if (pageContent != null && !pageContent.isEmpty()) {
                    activity.pager.setHasMore(pageContent.totalPages > activity.pager.getPageIndex());
                    for (NasResFileDto fileItem : pageContent.items) {
                        NasResFileDvo viewItem = NasResFileDvo.fromDto(fileItem);
                        viewItem.changeIcon();
                        activity.adapter.add(viewItem);
                    }
                    activity.pager.endLoading(false);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.pager.setHasMore(false);
                    activity.pager.endLoading(true);
                }
                return;
            }
            // Appends one page of the apps listing under the shared paging rules.
            case 3: {
                ResAppsActivity activity = (ResAppsActivity) this.target;
                NasResFileResultDto pageContent = (NasResFileResultDto) this.argument;
                int dirDepth = ResAppsActivity.ROOT_DEPTH;
                if (pageContent != null && !pageContent.isEmpty()) {
                    activity.pager.setHasMore(pageContent.totalPages > activity.pager.getPageIndex());
                    for (NasResFileDto fileItem : pageContent.items) {
                        NasResFileDvo viewItem = NasResFileDvo.fromDto(fileItem);
                        viewItem.changeIcon();
                        activity.adapter.add(viewItem);
                    }
                    activity.pager.endLoading(false);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.pager.setHasMore(false);
                    activity.pager.endLoading(true);
                }
                return;
            }
            case 2: {
                // Stays out (README): a private lambda of media3's OfflineLicenseHelper.
                // OfflineLicenseHelper.b((OfflineLicenseHelper) this.target, (com.google.common.util.concurrent.SettableFuture) this.argument);
                return;
            }
            // Passes the observer's current network type to the listener. Note the reversed roles:
            // the listener comes from argument and the observer from target.
            case 1: {
                ((NetworkTypeObserver.Listener) this.argument).onNetworkTypeChanged(((NetworkTypeObserver) this.target).getNetworkType());
                return;
            }
            // Delegates network-restored handling to the receiver with the given context.
            case 0: {
                NetworkChangeReceiver.dispatchNetworkRestored((NetworkChangeReceiver) this.target, (Context) this.argument);
                return;
            }
            // Catches every opcode not listed above and reports the argument as a video codec
            // error, so an unknown opcode fails with ClassCastException unless the target is a
            // dispatcher.
            default: {
                ((VideoRendererEventListener.EventDispatcher) this.target).videoCodecError((Exception) this.argument);
            }
        }
    }
}
