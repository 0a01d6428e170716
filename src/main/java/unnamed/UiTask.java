/*
 * Runs one of many small steps, chosen by the byte kind, casting target and payload to the types
 * that branch expects; a mismatched pair fails with ClassCastException. Some branches pass their
 * result on by building another UiTask: the contacts export (kind 6) reports through kind 9 or 10,
 * and the local audio scan (kind 22) hands its list to kind 24. The paging branches (kinds 11 to
 * 17) follow one pattern. A null or empty result stops the pager; otherwise hasMore is set from
 * totalPages and the items are appended before the adapter is notified. Any kind that has no case
 * of its own reaches the default branch, which handles folder selection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.zalsafen.adapter.AudioInfo;
import com.zalsafen.adapter.ScmScrollAdapter;
import com.zalsafen.dto.ScmAppInfo;
import com.zalsafen.dto.ScmVerInfo;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.AboutActivity;
import com.zalsafen.nas.AudioPlaybackService;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.BindActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.bind.BindResultDto;
import com.zalsafen.nas.dto.cfg.NasCfgFolderDto;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.nas.dvo.app.NasAppMusicDetailDvo;
import com.zalsafen.nas.dvo.app.NasAppMusicHeaderDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoDetailDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.app.calllog.AppCallLogActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsFragment;
import com.zalsafen.nas.views.app.music.AppMusicDetailActivity;
import com.zalsafen.nas.views.app.music.AppMusicDetailResult;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.music.AppMusicHeaderResult;
import com.zalsafen.nas.views.app.music.AppMusicPickerActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumImagesActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoDetailActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoDetailResult;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderResult;
import com.zalsafen.nas.views.app.photo.AppPhotoPickerActivity;
import com.zalsafen.nas.views.app.photo.PhotoAlbumImageResult;
import com.zalsafen.nas.views.cfg.folder.CfgFolderActivity;
import com.zalsafen.utils.AppUpdateUtils;
import com.zalsafen.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind},
 * on the given target with the given payload.
 */
public final class UiTask implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 28 have their own case, and any other value, negative
     * ones included, reaches the default branch.
     */
    public final byte kind;
    /**
     * The object the branch acts on. Its runtime type must match the cast in the chosen case, or
     * run throws before doing any work.
     */
    public final Object target;
    /**
     * The branch input: a result, an exception, a path or a list. Only kinds 11 to 17 and 23 check
     * it for null before use.
     */
    public final Object payload;

    public UiTask(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The playlist start position used by kind 22. It stays 0 unless the opened file is found
        // in the scanned directory list.
        int i = 0;
        String s = null;
        switch (kind) {
            case 0: {
                AboutActivity activity = (AboutActivity) target;
                ScmAppInfo scmAppInfo = (ScmAppInfo) payload;
                ((TextView) activity.binding.content).setText(scmAppInfo.getContent());
                return;
            }
            case 1: {
                AppCallLogActivity activity = (AppCallLogActivity) target;
                Exception exc = (Exception) payload;
                // The exception message is appended to a fixed prefix. A null message appears as
                // the text "null".
                activity.showError("导入失败：" + exc.getMessage());
                return;
            }
            case 2: {
                AppCallLogActivity activity = (AppCallLogActivity) target;
                // Success is shown through showError as well, with the exported path passed as the
                // format argument of the string resource.
                activity.showError(activity.getString(R.string.message_call_log_export_success, (String) payload));
                SelectableItemAdapter selectableItemAdapter = activity.adapter;
                // Selection mode is turned off and all items are deselected before
                // notifyDataSetChanged, so the redraw shows neither.
                selectableItemAdapter.selectionMode = false;
                selectableItemAdapter.deselectAll();
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 3: {
                AppCallLogActivity activity = (AppCallLogActivity) target;
                IOException iOException = (IOException) payload;
                activity.showError(activity.getString(R.string.message_call_log_export_failed) + "：" + iOException.getMessage());
                return;
            }
            case 4: {
                AppCallLogActivity activity = (AppCallLogActivity) target;
                ArrayList arrayList = (ArrayList) payload;
                // The contents are replaced, not merged: the adapter is cleared, refilled, then
                // notified once.
                activity.adapter.clear();
                activity.adapter.addAll(arrayList);
                activity.adapter.notifyDataSetChanged();
                // An empty list still clears the adapter, and the no-call-log hint is shown on top
                // of that.
                if (arrayList.isEmpty()) {
                    activity.showError(activity.getString(R.string.hint_no_call_log));
                    return;
                }
                return;
            }
            case 5: {
                SerialExecutor serialExecutor = (SerialExecutor) target;
                Runnable runnable = (Runnable) payload;
                try {
                    // The finally block calls scheduleNext even when the runnable throws, so the
                    // serial queue keeps moving. The exception still propagates after scheduleNext
                    // returns.
                    runnable.run();
                    return;
                } finally {
                    serialExecutor.scheduleNext();
                }
            }
            case 6: {
                AppContactsFragment fragment = (AppContactsFragment) target;
                List<NasAppContactsDvo> list = (List) payload;
                try {
                    // The name has one-second resolution, so two exports within the same second
                    // produce the same name, and FileWriter overwrites the earlier file.
                    String str = "contacts_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".vcf";
                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // The result of mkdirs is ignored here and below. If a directory cannot be
                    // made, FileWriter throws IOException, and the failure is reported through
                    // kind 10.
                    if (!externalStoragePublicDirectory.exists()) {
                        externalStoragePublicDirectory.mkdirs();
                    }
                    File file = new File(externalStoragePublicDirectory, "Nas.Net");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File exportFile = new File(file, str);
                    // Each contact's vCard text is followed by CRLF. Try-with-resources closes the
                    // writer before the path is reported, so the reported file is complete.
                    try (FileWriter fileWriter = new FileWriter(exportFile)) {
                        for (NasAppContactsDvo nasAppContactsDvo : list) {
                            fileWriter.write(nasAppContactsDvo.toVCard());
                            fileWriter.write("\r\n");
                        }
                    }
                    String absolutePath = exportFile.getAbsolutePath();
                    // The absolute path goes to kind 9, which shows it and leaves selection mode.
                    fragment.runOnUiThread2(new UiTask(fragment, absolutePath, (byte) 9));
                    return;
                } catch (IOException e) {
                    // Any IOException from creating or writing the file goes to kind 10, and the
                    // selection is left untouched.
                    fragment.runOnUiThread2(new UiTask(fragment, e, (byte) 10));
                    return;
                }
            }
            // The error is built the same way as in kind 1: a fixed prefix plus the exception
            // message.
            case 7: {
                ((AppContactsFragment) target).showError("读取通讯录失败：" + ((Exception) payload).getMessage());
                return;
            }
            case 8: {
                AppContactsFragment fragment = (AppContactsFragment) target;
                ArrayList arrayList = (ArrayList) payload;
                fragment.adapter.clear();
                fragment.adapter.addAll(arrayList);
                fragment.adapter.notifyDataSetChanged();
                if (arrayList.isEmpty()) {
                    fragment.showError(fragment.getString(R.string.hint_no_contacts));
                    return;
                }
                return;
            }
            case 9: {
                AppContactsFragment fragment = (AppContactsFragment) target;
                fragment.showError(fragment.getString(R.string.message_export_success, (String) payload));
                SelectableItemAdapter selectableItemAdapter = fragment.adapter;
                selectableItemAdapter.selectionMode = false;
                selectableItemAdapter.deselectAll();
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            case 10: {
                AppContactsFragment fragment = (AppContactsFragment) target;
                IOException iOException = (IOException) payload;
                fragment.showError(fragment.getString(R.string.message_export_failed) + "：" + iOException.getMessage());
                return;
            }
            case 11: {
                AppMusicDetailActivity activity = (AppMusicDetailActivity) target;
                AppMusicDetailResult appMusicDetailResult = (AppMusicDetailResult) payload;
                // A null or empty result ends paging. It sets hasMore to false, calls
                // endLoading(true) and leaves the adapter's items as they are.
                if (appMusicDetailResult == null || appMusicDetailResult.isEmpty()) {
                    activity.pageLoader.setHasMore(false);
                    activity.pageLoader.endLoading(true);
                    return;
                }
                ScmScrollAdapter scmScrollAdapter = activity.pageLoader;
                List<NasAppMusicDetailDvo> items = appMusicDetailResult.items;
                // More pages remain while totalPages exceeds the pager's current page index. For
                // example, with totalPages 3, an index of 2 gives true and an index of 3 gives
                // false.
                scmScrollAdapter.setHasMore(appMusicDetailResult.totalPages > scmScrollAdapter.getPageIndex());
                Iterator<NasAppMusicDetailDvo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    activity.adapter.add(iterator.next());
                }
                // Items are added one at a time, then endLoading(false) is called and the adapter
                // is notified once for the whole page.
                activity.pageLoader.endLoading(false);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 12: {
                AppMusicHeaderActivity activity = (AppMusicHeaderActivity) target;
                AppMusicHeaderResult appMusicHeaderResult = (AppMusicHeaderResult) payload;
                // These are the same paging steps as kind 11, applied to the music header list.
                if (appMusicHeaderResult == null || appMusicHeaderResult.isEmpty()) {
                    activity.pageLoader.setHasMore(false);
                    activity.pageLoader.endLoading(true);
                    return;
                }
                ScmScrollAdapter scmScrollAdapter = activity.pageLoader;
                List<NasAppMusicHeaderDvo> items = appMusicHeaderResult.items;
                scmScrollAdapter.setHasMore(appMusicHeaderResult.totalPages > scmScrollAdapter.getPageIndex());
                Iterator<NasAppMusicHeaderDvo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    activity.adapter.add(iterator.next());
                }
                activity.pageLoader.endLoading(false);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 13: {
                AppMusicPickerActivity activity = (AppMusicPickerActivity) target;
                AppMusicHeaderResult appMusicHeaderResult = (AppMusicHeaderResult) payload;
                // These are the same paging steps as kind 12, but the target is the music picker.
                if (appMusicHeaderResult == null || appMusicHeaderResult.isEmpty()) {
                    activity.pageLoader.setHasMore(false);
                    activity.pageLoader.endLoading(true);
                    return;
                }
                ScmScrollAdapter scmScrollAdapter = activity.pageLoader;
                List<NasAppMusicHeaderDvo> items = appMusicHeaderResult.items;
                scmScrollAdapter.setHasMore(appMusicHeaderResult.totalPages > scmScrollAdapter.getPageIndex());
                Iterator<NasAppMusicHeaderDvo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    activity.adapter.add(iterator.next());
                }
                activity.pageLoader.endLoading(false);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 14: {
                AppPhotoAlbumImagesActivity activity = (AppPhotoAlbumImagesActivity) target;
                PhotoAlbumImageResult photoAlbumImageResult = (PhotoAlbumImageResult) payload;
                ((ProgressBar) activity.binding.progressBar).setVisibility(View.GONE);
                if (photoAlbumImageResult == null || photoAlbumImageResult.isEmpty()) {
                    activity.loader.setHasMore(false);
                    activity.loader.endLoading(true);
                    ((TextView) activity.binding.emptyView).setVisibility(activity.adapter.getItems().isEmpty() ? 0 : 8);
                    return;
                }
                ScmScrollAdapter scmScrollAdapter = activity.loader;
                scmScrollAdapter.setHasMore(photoAlbumImageResult.totalPages > scmScrollAdapter.getPageIndex());
                // The whole page is appended with one addAll instead of item by item, and the
                // empty view is then hidden.
                activity.adapter.addAll((List) photoAlbumImageResult.items);
                activity.loader.endLoading(false);
                activity.adapter.notifyDataSetChanged();
                ((TextView) activity.binding.emptyView).setVisibility(View.GONE);
                return;
            }
            case 15: {
                AppPhotoDetailActivity activity = (AppPhotoDetailActivity) target;
                AppPhotoDetailResult appPhotoDetailResult = (AppPhotoDetailResult) payload;
                // These are the same paging steps as kind 11, using the activity's loader field.
                if (appPhotoDetailResult == null || appPhotoDetailResult.isEmpty()) {
                    activity.loader.setHasMore(false);
                    activity.loader.endLoading(true);
                    return;
                }
                ScmScrollAdapter scmScrollAdapter = activity.loader;
                List<NasAppPhotoDetailDvo> items = appPhotoDetailResult.items;
                scmScrollAdapter.setHasMore(appPhotoDetailResult.totalPages > scmScrollAdapter.getPageIndex());
                Iterator<NasAppPhotoDetailDvo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    activity.adapter.add(iterator.next());
                }
                activity.loader.endLoading(false);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 16: {
                AppPhotoHeaderActivity activity = (AppPhotoHeaderActivity) target;
                AppPhotoHeaderResult appPhotoHeaderResult = (AppPhotoHeaderResult) payload;
                // These are the same paging steps, applied to the photo header list.
                if (appPhotoHeaderResult == null || appPhotoHeaderResult.isEmpty()) {
                    activity.loader.setHasMore(false);
                    activity.loader.endLoading(true);
                    return;
                }
                ScmScrollAdapter scmScrollAdapter = activity.loader;
                List<NasAppPhotoHeaderDvo> items = appPhotoHeaderResult.items;
                scmScrollAdapter.setHasMore(appPhotoHeaderResult.totalPages > scmScrollAdapter.getPageIndex());
                Iterator<NasAppPhotoHeaderDvo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    activity.adapter.add(iterator.next());
                }
                activity.loader.endLoading(false);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 17: {
                AppPhotoPickerActivity activity = (AppPhotoPickerActivity) target;
                AppPhotoHeaderResult appPhotoHeaderResult = (AppPhotoHeaderResult) payload;
                // These are the same paging steps as kind 16, but the target is the photo picker.
                if (appPhotoHeaderResult == null || appPhotoHeaderResult.isEmpty()) {
                    activity.loader.setHasMore(false);
                    activity.loader.endLoading(true);
                    return;
                }
                ScmScrollAdapter scmScrollAdapter = activity.loader;
                List<NasAppPhotoHeaderDvo> items = appPhotoHeaderResult.items;
                scmScrollAdapter.setHasMore(appPhotoHeaderResult.totalPages > scmScrollAdapter.getPageIndex());
                Iterator<NasAppPhotoHeaderDvo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    activity.adapter.add(iterator.next());
                }
                activity.loader.endLoading(false);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 18: {
                // Here target carries the downloaded File and payload carries the Context that is
                // passed to the dispatcher.
                File file = (File) target;
                AppUpdateUtils.dispatchDownloadCompleted((Context) payload, file);
                return;
            }
            case 19: {
                // The callback and the version info are passed straight to the update dispatcher.
                AppUpdateUtils.dispatchUpdateAvailable((AppUpdateUtils.UpdateCallback) target, (ScmVerInfo) payload);
                return;
            }
            case 20: {
                // The callback and the exception are passed straight to the error dispatcher.
                AppUpdateUtils.dispatchError((AppUpdateUtils.UpdateCallback) target, (Exception) payload);
                return;
            }
            case 21: {
                AudioPlaybackService service = (AudioPlaybackService) target;
                AudioInfo audioInfo = (AudioInfo) payload;
                // The lookup relies on AudioInfo equality. An entry that is not in the playlist
                // leaves it unchanged.
                int indexOf = service.playlist.indexOf(audioInfo);
                if (indexOf >= 0) {
                    service.removeAt(indexOf);
                    return;
                }
                return;
            }
            case 22: {
                AudioPlayerActivity activity = (AudioPlayerActivity) target;
                String path = (String) payload;
                ArrayList audioList = new ArrayList();
                try {
                    File file = new File(path);
                    String absolutePath = file.getAbsolutePath();
                    // getParentFile returns null for a bare file name. In that case the directory
                    // scan is skipped and the single-file fallback below applies.
                    File parentFile = file.getParentFile();
                    List<File> audioFiles = new ArrayList<>();
                    if (parentFile != null && parentFile.canRead()) {
                        // listFiles returns null when the directory cannot be listed, which also
                        // leads to the single-file fallback.
                        File[] files = parentFile.listFiles();
                        if (files != null && files.length > 0) {
                            for (File child : files) {
                                // Only regular files whose names FileUtils accepts as audio are
                                // kept, so subdirectories are skipped.
                                if (child.isFile() && FileUtils.isAudioFile(child.getName())) {
                                    audioFiles.add(child);
                                }
                            }
                            // The list is sorted before the playlist is built, so the recorded
                            // index matches the sorted position.
                            Collections.sort(audioFiles, new FileNameComparator((byte) 1));
                            for (File audioFile : audioFiles) {
                                audioList.add(activity.createLocalAudioInfo(audioFile));
                                // The index of the opened file is recorded as it is added. For
                                // example, if it is the third of three sorted files, i becomes 2.
                                // If the opened file is not accepted as audio, i stays 0.
                                if (audioFile.getAbsolutePath().equals(absolutePath)) {
                                    i = audioList.size() - 1;
                                }
                            }
                        }
                    }
                    // When the scan finds no audio at all, the opened file alone becomes the
                    // playlist.
                    if (audioList.isEmpty()) {
                        audioList.add(activity.createLocalAudioInfo(file));
                    }
                    // currentIndex is set here. The list is then handed to kind 24 through
                    // runOnUiThread, and kind 24 appends it and starts playback.
                    activity.currentIndex = i;
                    activity.runOnUiThread(new UiTask(activity, audioList, (byte) 24));
                    return;
                } catch (Exception e) {
                    Log.w("AudioPlayerActivity", e);
                    audioList.clear();
                    audioList.add(activity.createLocalAudioInfo(new File(path)));
                    activity.currentIndex = 0;
                    activity.runOnUiThread(new UiTask(activity, audioList, (byte) 24));
                    return;
                }
            }
            case 23: {
                AudioPlayerActivity activity = (AudioPlayerActivity) target;
                List list = (List) payload;
                ArrayList playlist = activity.playlist;
                if (list != null && !list.isEmpty()) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        NasResFileDvo nasResFileDvo = (NasResFileDvo) iterator.next();
                        // The position is taken from playlist.size() before the add, so it is the
                        // index the matching entry receives. For example, with 2 entries already
                        // present, it becomes 2. If no id matches, currentIndex keeps its previous
                        // value.
                        if (nasResFileDvo.getId() == activity.currentSongId) {
                            activity.currentIndex = playlist.size();
                        }
                        // Each stream URL comes from the terminal's API URL for the file id under
                        // /NasFile/df/.
                        String path = "/NasFile/df/" + nasResFileDvo.getId();
                        ScmTerminal terminal = NavTypeRegistry.getTerminal();
                        playlist.add(new AudioInfo(nasResFileDvo.getId(), nasResFileDvo.getName(), "", terminal.getApiUrl(path), true));
                    }
                    activity.wasPlaying = true;
                    activity.startPlayback();
                    return;
                }
                // With a null or empty list, a single entry for currentSongId with an empty name
                // is added, and playback starts at index 0.
                String path = "/NasFile/df/" + activity.currentSongId;
                ScmTerminal terminal = NavTypeRegistry.getTerminal();
                playlist.add(new AudioInfo(activity.currentSongId, "", "", terminal.getApiUrl(path), true));
                activity.currentIndex = 0;
                activity.wasPlaying = true;
                activity.startPlayback();
                return;
            }
            case 24: {
                AudioPlayerActivity activity = (AudioPlayerActivity) target;
                ArrayList<AudioInfo> list = (ArrayList) payload;
                ArrayList playlist = activity.playlist;
                // The new entries are appended after any existing ones. wasPlaying is set only
                // when the playlist is non-empty, but startPlayback is called either way.
                playlist.addAll(list);
                if (!playlist.isEmpty()) {
                    activity.wasPlaying = true;
                }
                activity.startPlayback();
                return;
            }
            case 25: {
                FavoritesCallback favoritesCallback = (FavoritesCallback) target;
                List favorites = (List) payload;
                AudioPlayerActivity audioPlayerActivity = favoritesCallback.target;
                AudioInfo audioInfo = audioPlayerActivity.currentAudio;
                // The favorites are applied only when the current track's id still equals
                // currentSongId. If there is no current track or the ids differ, the list is
                // dropped.
                if (audioInfo != null && audioInfo.getId() == audioPlayerActivity.currentSongId) {
                    audioPlayerActivity.currentAudio.setFavorites(favorites);
                    audioPlayerActivity.updateFavoriteIcon(audioPlayerActivity.currentAudio.hasFavorites());
                    return;
                }
                return;
            }
            case 26: {
                ((AudioRendererEventListener.EventDispatcher) this.target).decoderReleased((String) payload);
                return;
            }
            case 27: {
                BindActivity activity = (BindActivity) target;
                BindResultDto bindResultDto = (BindResultDto) payload;
                // The shared terminal object is updated in place with every field from the bind
                // result.
                ScmTerminal terminal = NavTypeRegistry.getTerminal();
                terminal.setTerminalId(bindResultDto.getTerminalId());
                terminal.setTerminalCodes(bindResultDto.getTerminalCodes());
                terminal.setTerminalNames(bindResultDto.getTerminalNames());
                terminal.setUserId(bindResultDto.getUserId());
                terminal.setUserCodes(bindResultDto.getUserCodes());
                terminal.setUserNames(bindResultDto.getUserNames());
                terminal.setAvatar(bindResultDto.getAvatar());
                terminal.setAccessToken(bindResultDto.getAccessToken());
                terminal.setRefreshToken(bindResultDto.getRefreshToken());
                terminal.setExpireTime(bindResultDto.getExpires());
                // The configuration is saved only after every field is set, using preferences
                // named scm_cfg in mode 0 (MODE_PRIVATE).
                terminal.saveConfig(activity.getSharedPreferences("scm_cfg", 0));
                Log.d("BindActivity", "执行数据初始化");
                // The folder initialization request is posted only after the configuration is
                // saved, and its response goes to BindCallback.
                activity.postListAsync("/NasFolder/Init", null, NasResFileDto.class, new BindCallback(activity));
                return;
            }
            case 28: {
                // zxing-android-embedded's CaptureManager keeps its activity, image-path flag and preview
                // frame private, and closeAndFinish() is protected: no public call does this, so the
                // body stays out (README).
                /*
                ItemEventHandler handler = (ItemEventHandler) target;
                DecodeResult decodeResult = (DecodeResult) payload;
                Result result = decodeResult.result;
                CaptureController controller = (CaptureController) handler.owner;
                CaptureActivity captureActivity = controller.activity;
                // A frame image is produced only when the controller asks for an image path.
                if (controller.returnImagePath) {
                    // Store the decoded preview frame as a JPEG in the cache directory
                    PreviewFrame frame = decodeResult.frame;
                    RawFrame raw = frame.image;
                    int rotation = frame.rotation;
                    // The crop rectangle covers the whole frame, so no part is cut off.
                    Rect rect = new Rect(0, 0, raw.width, raw.height);
                    YuvImage image = new YuvImage((byte[]) raw.data, frame.imageFormat, raw.width, raw.height, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The frame is encoded as an intermediate JPEG at quality 90 and then decoded
                    // at half width and half height. For example, 1280x720 becomes 640x360.
                    image.compressToJpeg(rect, 90, stream);
                    byte[] jpegBytes = stream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
                    // Rotation is given in degrees. A rotation of 0 skips the extra bitmap copy.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                false);
                    }
                    try {
                        // createTempFile picks a unique name in the cache directory. If it throws,
                        // s stays null and the image path extra is left out.
                        File file = File.createTempFile("barcodeimage", ".jpg", captureActivity.getCacheDir());
                        FileOutputStream outputStream = new FileOutputStream(file);
                        // The scaled bitmap is re-encoded at quality 100.
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        } finally {
                            outputStream.close();
                        }
                        s = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("xk", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra("SCAN_RESULT", result.getText());
                intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
                byte[] rawBytes = result.getRawBytes();
                // Raw bytes are attached only when there are some.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map resultMetadata = result.getResultMetadata();
                // Metadata is optional, and each extra is added only when its key is present.
                if (resultMetadata != null) {
                    ResultMetadataType type = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (resultMetadata.containsKey(type)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", resultMetadata.get(type).toString());
                    }
                    Number orientation = (Number) resultMetadata.get(ResultMetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String errorCorrectionLevel = (String) resultMetadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    Iterable byteSegments = (Iterable) resultMetadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        // The extras are numbered from 0. For example, two segments give
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                        for (byte[] segment : (Iterable<byte[]>) byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, segment);
                            i++;
                        }
                    }
                }
                if (s != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", s);
                }
                // The result is set before finishCapture so that the caller receives it.
                captureActivity.setResult(Activity.RESULT_OK, intent);
                controller.finishCapture();
                */
                return;
            }
            // This branch handles every kind other than 0 to 28.
            default: {
                CfgFolderActivity activity = (CfgFolderActivity) target;
                NasCfgFolderDto nasCfgFolderDto = (NasCfgFolderDto) payload;
                long id = nasCfgFolderDto.getId();
                // The chosen resId is copied onto the activity's folder, and the folder id is
                // returned under the extra scm_key_long.
                activity.folder.setResId(nasCfgFolderDto.getResId());
                Intent intent = new Intent();
                intent.putExtra("scm_key_long", id);
                // setResult is called before finish so the calling activity receives RESULT_OK
                // with the id.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
        }
    }
}
