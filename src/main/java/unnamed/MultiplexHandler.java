/*
 * Bundles many unrelated callbacks into one class: payload is the target each callback acts on,
 * and the byte type picks a branch where one callback serves several targets. Activity results
 * from scans and pickers update the matching screen: a TOTP list, device binding, a folder
 * setting, a photo favourite or a local file list. Player listener events are delivered from
 * payload. The other callbacks relay to an HTTP client, a chip filter, a log refresh, an extractor
 * factory, an IME commit or FLAC seeking. An instance works only with a callback whose cast of
 * payload succeeds; any other callback throws ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import androidx.activity.result.ActivityResult;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.scheduler.RequirementsWatcher;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.GlideSuppliers;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.hivemq.client.rx.FlowableWithSingle;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.zalsafen.http.HttpClient;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.BindActivity;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dto.app.NasAppPhotoDetailDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.app.gtd.AppGtdActivity;
import com.zalsafen.nas.views.app.otp.AppTotpActivity;
import com.zalsafen.nas.views.cfg.folder.CfgFolderActivity;
import com.zalsafen.nas.views.log.file.LogFileActivity;
import com.zalsafen.nas.views.res.local.ResLocalActivity;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TotpUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import okhttp3.logging.HttpLoggingInterceptor;

public final class MultiplexHandler implements androidx.activity.result.ActivityResultCallback,
        // stays out (README): ValueMapper, ItemFunction, NavControllerHolder, CancelListener, ObjectConstructor, Supplier, GlideSupplier,
        // TrackInfo.Factory, RequirementsWatcher.Listener, SeekTimestampConverter, CacheWriter.ProgressListener, AdaptiveTrackSelectionFactory
        // and Consumer drive private/protected library lambdas that no public call can express.
        HttpLoggingInterceptor.Logger,
        com.google.android.material.chip.ChipGroup.OnCheckedStateChangeListener, ProgressiveMediaExtractor.Factory,
        ListenerSet.Event,
        ListenerSet.IterationFinishedEvent,
        androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    /**
     * Only onActivityResult (1, 2, 3, 14, else) and invoke(Object) (24, else) read this, and every
     * other callback ignores it, so an unknown value quietly falls to the default branch.
     */
    public final byte type;
    /**
     * Nothing checks this at construction; each callback casts it on every call, so a wrong
     * pairing of type and payload shows up only when that callback fires.
     */
    public final Object payload;

    /**
     * Nothing is validated here; the caller must pair type with a payload of the class that the
     * intended callback casts to.
     */
    public MultiplexHandler(Object payload, byte type) {
        this.payload = payload;
        this.type = type;
    }

    // stays out (README): hivemq/FragmentedMp4Extractor private or protected lambdas; 16/default holders are library-internal
/*
    @Override
    public Object apply(Object it) {
        switch (type) {
            case 10:
                // The branch is chosen by type; a payload of the wrong class fails with
                // ClassCastException here rather than at construction.
                return FlowableWithSingle.d((Consumer2) payload, it);
            case 11:
                return ((FragmentedMp4Extractor) payload).modifyTrack((Track) it);
            // Passes the value through unchanged after handing it to the held consumer, so it can
            // sit inside a mapping chain.
            case 16:
                ((ConsumerHolder) payload).target.accept(it);
                return it;
            default:
                return ((LookupTable) ((LookupSource) payload).payload).map.get(it);
        }
    }
*/

    // stays out (README): Glide.a is a private Glide lambda
/*
    @Override
    public Object get() {
        return Glide.a((Glide) payload);
    }
*/

    @Override
    public void onActivityResult(Object arg) {
        // Each case expects arg to be a ScanIntentResult or an ActivityResult, and payload to be the matching
        // activity.
        switch (type) {
            // A cancelled scan leaves contents null, and a blank scan is empty; both return
            // without any message. Otherwise the URI is checked for validity, then for a duplicate
            // secret, and only a new secret is saved, shown and confirmed.
            case 1:
                {
                    AppTotpActivity appCtrl = (AppTotpActivity) payload;
                    ScanIntentResult logic = (ScanIntentResult) arg;
                    String contents = logic.getContents();
                    if (contents != null && !contents.isEmpty()) {
                        TotpUtils.TotpConfig config = TotpUtils.parseOtpAuthUri(contents);
                        if (config == null) {
                            appCtrl.showError(appCtrl.getString(R.string.message_totp_uri_invalid));
                        } else {
                            // The repository is created lazily and kept on the activity, so later
                            // scans reuse the same one.
                            NasAppOtpSyncManager store = appCtrl.repository;
                            if (store == null) {
                                store = new NasAppOtpSyncManager();
                                appCtrl.repository = store;
                            }
                            // Duplicates are found by secret alone, so the same secret under a
                            // different issuer or account is still rejected.
                            if (store.findBySecret(config.secret) != null) {
                                appCtrl.showError(appCtrl.getString(R.string.message_totp_exists));
                            } else {
                                NasAppOtpDao dao = new NasAppOtpDao();
                                dao.setIssuer(config.issuer);
                                dao.setAccount(config.account);
                                dao.setSecret(config.secret);
                                dao.setAlgorithm(config.algorithm);
                                dao.setDigits(config.digits);
                                dao.setPeriod(config.period);
                                NasAppOtpSyncManager targetStore = appCtrl.repository;
                                if (targetStore == null) {
                                    targetStore = new NasAppOtpSyncManager();
                                    appCtrl.repository = targetStore;
                                }
                                // Encoding happens after the duplicate lookup, which used the raw
                                // parsed secret, and before the insert.
                                dao.encodeSecret();
                                targetStore.insert(dao);
                                // The refresh and the confirmation run only after insert returns;
                                // an exception from insert skips both.
                                appCtrl.refreshList();
                                appCtrl.showErrorText(appCtrl.getString(R.string.message_totp_added));
                            }
                        }
                    }
                    return;
                }
            // A non-blank text must split into exactly three parts. The host, codes and pass
            // checks then run in that order, and each failure shows its own message and stops, so
            // bindDevice is reached only when all three pass. For example, text that splits into
            // two parts gets the invalid-terminal message before any field is looked at.
            case 2:
                {
                    BindActivity bindCtrl = (BindActivity) payload;
                    ScanIntentResult bindLogic = (ScanIntentResult) arg;
                    String contents = bindLogic.getContents();
                    if (!TextUtils.isNullOrBlank(contents)) {
                        Log.d("BindActivity", "\u6267\u884c\u7ec8\u7aef\u7ed1\u5b9a\uff1a");
                        // Expected format: host;codes;pass
                        String[] parts = TextUtils.split(contents, ';');
                        if (parts.length != 3) {
                            bindCtrl.showErrorById(R.string.toast_bind_invalid_terminal_info);
                        } else {
                            String host = parts[0];
                            if (TextUtils.isNullOrBlank(host)) {
                                bindCtrl.showErrorById(R.string.toast_bind_host_required);
                            } else {
                                String codes = parts[1];
                                if (!ScmUtils.isValidTerminalCodes(codes)) {
                                    bindCtrl.showErrorById(R.string.toast_bind_invalid_code);
                                } else {
                                    String pass = parts[2];
                                    if (!ScmUtils.isValidTerminalPass(pass)) {
                                        bindCtrl.showErrorById(R.string.toast_bind_invalid_pass);
                                    } else {
                                        bindCtrl.bindDevice(host, codes, pass);
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            // Result code -1 is RESULT_OK. A cancelled pick, a result with no data, or data
            // without the "file" extra leaves the folder untouched.
            case 3:
                {
                    CfgFolderActivity folder = (CfgFolderActivity) payload;
                    ActivityResult result = (ActivityResult) arg;
                    if (result.getResultCode() == -1) {
                        Intent data = result.getData();
                        if (data != null) {
                            String path = data.getStringExtra("file");
                            if (path != null) {
                                String name = FileUtils.getName(path);
                                // The name and local path are set before genRemotePath runs with
                                // the current terminal's codes. Both text fields are then read
                                // back from the folder object, so they show exactly what it
                                // stored.
                                ScmTerminal terminal = NavTypeRegistry.getTerminal();
                                folder.folder.setName(name);
                                folder.folder.setLocalPath(path);
                                folder.folder.genRemotePath(terminal.getTerminalCodes());
                                folder.binding.localPathText.setText(folder.folder.getLocalPath());
                                folder.binding.remotePathText.setText(folder.folder.getRemotePath());
                            }
                        }
                    }
                    return;
                }
            // The favourite button is re-enabled on every result, cancelled or not, before
            // anything else is checked. A record is posted only for RESULT_OK with data whose
            // "scm_key_long" id passes isValidId.
            case 14:
                {
                    ImageViewerActivity viewer = (ImageViewerActivity) payload;
                    ActivityResult resultViewer = (ActivityResult) arg;
                    ((ImageButton) viewer.views.btnFavorite).setEnabled(true);
                    int resultCode = resultViewer.getResultCode();
                    Intent data = resultViewer.getData();
                    if (resultCode == -1 && data != null) {
                        // A missing extra yields 0L, which isValidId then judges like any other
                        // id.
                        long headerId = data.getLongExtra("scm_key_long", 0L);
                        if (ScmUtils.isValidId(headerId)) {
                            String text = data.getStringExtra("scm_key_text");
                            // The photo id comes from the viewer's current item, while the header
                            // id and the text come from the returned intent.
                            long resId = viewer.currentId;
                            // Building, serialising or posting may throw; the exception is logged
                            // under the activity's tag and swallowed, so the result callback
                            // returns normally.
                            try {
                                NasAppPhotoDetailDto dto = new NasAppPhotoDetailDto();
                                dto.setHeaderId(headerId);
                                dto.setResId(resId);
                                dto.setNamec(text);
                                viewer.postDataAsync("/NasAppPhotoDetail", GsonUtils.toJson(dto), NasAppPhotoDetailDto.class,
                                        new PhotoFavoriteCallback(viewer, (byte) 0));
                            } catch (Exception e) {
                                Log.w("ImageViewerActivity", e);
                            }
                        }
                    }
                    return;
                }
            // Every type other than 1, 2, 3 and 14 lands here and needs a ResLocalActivity
            // payload. On RESULT_OK it reloads the folder on top of the history stack; an empty
            // stack gives no folder, and nothing is reloaded.
            default:
                {
                    ResLocalActivity res = (ResLocalActivity) payload;
                    ActivityResult pickerResult = (ActivityResult) arg;
                    if (pickerResult.getResultCode() == -1) {
                        Stack stack = res.history;
                        NasResFileDvo dvo;
                        if (stack.isEmpty()) {
                            dvo = null;
                        } else {
                            dvo = (NasResFileDvo) stack.peek();
                        }
                        if (dvo != null) {
                            // The adapter is cleared and paging reset before loadFiles, so the
                            // reload uses the page index and count left by the reset and fills an
                            // empty adapter.
                            res.adapter.clear();
                            res.paging.reset();
                            long folderId = dvo.getFolderId();
                            long id = dvo.getId();
                            res.loadFiles(res.paging.getPageIndex(), res.paging.getPageCount(), folderId, id);
                        }
                    }
                    return;
                }
        }
    }

    /**
     * ListenerSet calls this once per listener. Type 24 delivers payload as changed Tracks and
     * every other type as changed MediaMetadata, so a payload that does not match the type makes
     * the cast throw.
     */
    @Override
    public void invoke(Object l) {
        switch (type) {
            case 24:
                ((Player.Listener) l).onTracksChanged((Tracks) payload);
                return;
            default:
                ((Player.Listener) l).onMediaMetadataChanged((MediaMetadata) payload);
        }
    }

    @Override
    public void log(String message) {
        // Each OkHttp logging line is passed, together with the held HttpClient, to its static
        // logMessage.
        HttpClient.logMessage((HttpClient) payload, message);
    }

    @Override
    public void onCheckedChanged(com.google.android.material.chip.ChipGroup group, List arg) {
        AppGtdActivity gtd = (AppGtdActivity) payload;
        int checkedId;
        // An empty list, meaning no chip is checked, becomes -1, which matches no chip id and so
        // selects filter 0; when several chips are checked, only the first id counts.
        if (arg.isEmpty()) {
            checkedId = -1;
        } else {
            checkedId = (Integer) arg.get(0);
        }
        if (checkedId == R.id.chip_filter_todo) {
            gtd.handleFilter = 1;
        } else if (checkedId == R.id.chip_filter_doing) {
            gtd.handleFilter = 2;
        } else if (checkedId == R.id.chip_filter_done) {
            gtd.handleFilter = 3;
        } else {
            gtd.handleFilter = 0;
        }
        gtd.refreshList();
    }

    /**
     * The reload does not run inline: the task is posted to the activity's handler, so LogFileTask
     * in mode 1 runs later on that handler's thread, after this callback returns.
     */
    @Override
    public void onRefresh() {
        LogFileActivity activity = (LogFileActivity) payload;
        activity.handler.post(new LogFileTask(activity, (byte) 1));
    }

    // stays out (README): androidx.fragment.app.t.a() is an internal fragment lambda
/*
    @Override
    public void onCancel() {
        ((androidx.fragment.app.t) payload).a();
    }
*/

    // stays out (README): DefaultTrackSelector.TrackInfo.Factory and its lambda are private
/*
    @Override
    public List create(int plcy, TrackGroup selPra, int[] sel) {
        return DefaultTrackSelector.c((DefaultTrackSelector.Parameters) payload, plcy, selPra, sel);
    }
*/

    // stays out (README): RandomTrackSelection.Factory lambda reads its private random
/*
    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition def) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) payload, def);
    }
*/

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // Each call wraps the same held ExtractorsFactory in a new adapter; playerId is ignored.
        return new BundledExtractorsAdapter((ExtractorsFactory) payload);
    }

    // stays out (README): ProgressiveDownloader.onProgress is private
/*
    @Override
    public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        ProgressiveDownloader.a((ProgressiveDownloader) payload, requestLength, bytesCached, newBytesCached);
    }
*/

    // stays out (README): DownloadManager.onRequirementsStateChanged is private
/*
    @Override
    public void onRequirementsStateChanged(RequirementsWatcher watcher, int notMetRequirements) {
        DownloadManager.a((DownloadManager) payload, watcher, notMetRequirements);
    }
*/

    @Override
    public void invoke(Object listener, FlagSet stateOperationFlagSet) {
        ((Player.Listener) listener).onEvents((SimpleBasePlayer) payload, new Player.Events(stateOperationFlagSet));
    }

    /**
     * Turns an IME content commit into a receive-content request on the held view. On API 25 and
     * above, when flags has the grant-read-permission bit (value 1), permission on the URI is
     * requested first. If that throws, a warning is logged and false tells the IME the commit
     * failed.
     */
    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {
        View onCommitContentListener = (View) payload;
        if (Build.VERSION.SDK_INT >= 25) {
            if ((flags & 1) != 0) {
                try {
                    inputContentInfoCompat.requestPermission();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }
                // The unwrapped platform object goes into a copy of opts, or into a new bundle
                // when opts is null, so the caller's bundle is not modified.
                Parcelable contentInfo = (Parcelable) inputContentInfoCompat.unwrap();
                if (opts == null) {
                    opts = new Bundle();
                } else {
                    opts = new Bundle(opts);
                }
                opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
            }
        }
        InputContentInfoCompat source = inputContentInfoCompat;
        // The clip carries one item with the content URI and the commit's description; the link
        // URI and the extras are set on the builder instead.
        ClipData clip = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
        // The compat builder uses the platform builder on API 31 and above; either way it gets the
        // clip and source value 2.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, 2);
        builder.setLinkUri(source.getLinkUri());
        builder.setExtras(opts);
        // performReceiveContent returns whatever part the view did not consume, so true means all
        // of it was accepted and false means something was left over.
        return ViewCompat.performReceiveContent(onCommitContentListener, builder.build()) == null;
    }

    // SeekTimestampConverter is protected in BinarySearchSeeker, so this no longer overrides it (README).
    public long timeUsToTargetTime(long timeUs) {
        // Converts a time in microseconds to the FLAC sample number at that point, using the
        // sample rate in the held stream metadata.
        return ((FlacStreamMetadata) payload).getSampleNumber(timeUs);
    }

    // stays out (README): SubtitleExtractor lambda writes its private sample output
/*
    @Override
    public void accept(Object arg) {
        SubtitleExtractor.a((SubtitleExtractor) payload, (CuesWithTiming) arg);
    }
*/

    // stays out (README): gson ConstructorConstructor lambdas are private (reflection/Unsafe)
/*
    @Override
    public Object construct() {
        // Type 4 builds through a held Constructor; every other type treats payload as a Class.
        switch (type) {
            case 4:
                return ConstructorConstructor.e((Constructor) payload);
        }
        return ConstructorConstructor.a((Class) payload);
    }
*/
}
