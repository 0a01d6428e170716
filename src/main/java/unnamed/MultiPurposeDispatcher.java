/*
 * Packs many unrelated callbacks into one class. The tag chosen at construction decides which role
 * an instance plays and how target is cast. The no-argument constructor (tag 23) builds a Room
 * migration registry filled by addMigrations. The Field constructor (tag 25) builds a reflective
 * setter used by setFieldValue. A ProfileInstallReceiver target serves the progress callbacks, and
 * activity, fragment or search targets serve the list click callbacks. addMigrations, onResult,
 * setFieldValue and the click handlers cast target to the type their role expects, so calling a
 * method meant for another role fails with ClassCastException.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.zalsafen.ScmActivity;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.dao.ScmDao;
import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.dvo.ScmDvo;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.VideoPlayerActivity;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.cfg.NasSearchHistoryDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.log.NasLogFileDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.log.file.LogFileActivity;
import com.zalsafen.nas.views.log.file.LogInfoActivity;
import com.zalsafen.nas.views.res.local.ResLocalActivity;
import com.zalsafen.nas.views.res.local.ResLocalInfoActivity;
import com.zalsafen.nas.views.res.remote.ResAppsActivity;
import com.zalsafen.nas.views.res.remote.ResDevicesActivity;
import com.zalsafen.nas.views.res.remote.ResDownloadsActivity;
import com.zalsafen.nas.views.res.remote.ResPublicActivity;
import com.zalsafen.nas.views.res.remote.ResRemoteFragment;
import com.zalsafen.nas.views.res.remote.ResSecretActivity;
import com.zalsafen.nas.views.res.remote.ResTrashActivity;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class MultiPurposeDispatcher implements ScmViewItemListener, com.google.common.base.Function,
        io.reactivex.functions.Function,
        ProgressListener {

    // selects which role this instance plays; target is interpreted accordingly
    public final byte tag;
    public final Object target;

    /**
     * The caller must pair tag with a target of the type that tag's branches cast to, for example
     * 19 with a ResLocalActivity or 24 with a SearchActivity.
     */
    public MultiPurposeDispatcher(Object obj, byte tag) {
        this.tag = tag;
        this.target = obj;
    }

    /**
     * setAccessible(true) is done once here so that every later setFieldValue can write private or
     * otherwise inaccessible fields.
     */
    public MultiPurposeDispatcher(Field field) {
        tag = (byte) 25;
        this.target = field;
        field.setAccessible(true);
    }

    public MultiPurposeDispatcher() {
        this.tag = (byte) 23;
        // Maps each start version to a TreeMap from end version to Migration. LinkedHashMap keeps
        // start versions in the order they were first added, and TreeMap keeps end versions
        // ascending.
        this.target = new LinkedHashMap();
    }


    /**
     * Registers each migration under its start and end versions, creating the inner map on first
     * use. Example: adding 1→2, then 1→3, then another 1→2 yields {1: {2: the second 1→2, 3: 1→3}}
     * and logs one override warning.
     */
    public void addMigrations(androidx.room.migration.Migration... migrations) {
        for (androidx.room.migration.Migration migration : migrations) {
            int start = migration.startVersion;
            int end = migration.endVersion;
            LinkedHashMap migrationsForStart = (LinkedHashMap) this.target;
            Integer valueOf = start;
            TreeMap migrationsForEnd = (TreeMap) migrationsForStart.get(valueOf);
            if (migrationsForEnd == null) {
                migrationsForEnd = new TreeMap();
                migrationsForStart.put(valueOf, migrationsForEnd);
            }
            // A repeated start/end pair is not rejected: it is logged, then the put below
            // overwrites it, so the last migration given for a pair wins.
            if (migrationsForEnd.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + migrationsForEnd.get(Integer.valueOf(end)) + " with " + migration);
            }
            migrationsForEnd.put(end, migration);
        }
    }


    @Override
    public Object apply(Object obj) {
        // Every case holds no statements and falls through into default. The switch therefore ends
        // for any tag, and apply always throws UnsupportedOperationException.
        switch (tag) {
            case 27:
                // stays out (README): the zipper is a package-private field of rx SingleZipArray/MaybeZipArray.
/*
                Object apply = ((MapperFunction) ((io.reactivex.internal.operators.single.c) target).c).apply(new Object[]{obj});
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(apply, "The zipper returned a null value");
                return apply;
*/

            case 1:
                // stays out (README): Guava Maps.transformEntry (the transformed entry) is package-private.
/*
                Map.Entry entry = (Map.Entry) obj;
                MultiPurposeDispatcher multiPurposeDispatcher2 = (MultiPurposeDispatcher) target;
                // getClass() on both values throws NullPointerException for null before the pair
                // is built.
                multiPurposeDispatcher2.getClass();
                entry.getClass();
                return new MapEntryPair(entry, multiPurposeDispatcher2);
*/

            case 6:
                // stays out (README): the zipper is a package-private field of rx MaybeZipArray.
/*
                Object apply0 = ((MapperFunction) ((io.reactivex.internal.operators.maybe.h) target).c).apply(new Object[]{obj});
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(apply0, "The zipper returned a null value");
                return apply0;
*/

            case 7:
                // stays out (README): the zipper is a package-private field of rx MaybeZipArray.
/*
                Object apply1 = ((MapperFunction) ((io.reactivex.internal.operators.maybe.h) target).c).apply(new Object[]{obj});
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(apply1, "The zipper returned a null value");
                return apply1;
*/

            default:
                // stays out (README): the zipper is a package-private field of rx SingleZipArray.
/*
                Object apply3 = ((MapperFunction) ((io.reactivex.internal.operators.single.c) target).c).apply(new Object[]{obj});
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(apply3, "The zipper returned a null value");
                return apply3;
*/
        }
        throw new UnsupportedOperationException("stays out (README)");
    }

    /**
     * Turns a profile-install result code into its name and logs it. It then stores the code on
     * the ProfileInstallReceiver target through setResultCode, so the broadcast result carries it.
     */
    @Override
    public void onResult(int resultCode, Serializable data) {
        String str;
        switch (resultCode) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            // Codes without a name here, such as 9, log an empty message but are still stored as
            // the result code.
            default:
                str = "";
                break;
        }

        // Only codes 6, 7 and 8 log at error level. For them data is cast to Throwable, so it must
        // be a Throwable or null there, or the cast throws ClassCastException.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", str, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    /**
     * Only logs a diagnostic message; the receiver's result code is not touched.
     */
    @Override
    public void onCancel() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Writes value into the given object's field through the Field held as target, so this needs
     * the Field constructor. Field.set throws IllegalArgumentException when object is not an
     * instance of the declaring class or value has the wrong type. Only IllegalAccessException is
     * caught, and it is passed to ArgChecks.handleException.
     */
    public void setFieldValue(Serializable object, Object value) {
        try {
            ((Field) this.target).set(object, value);
        } catch (IllegalAccessException e) {
            ArgChecks.handleException(e);
        }
    }


    /**
     * Handles clicks on buttons inside a list row. Only tags 19 and 24 act. Other tags just cast
     * the item, so an item of the wrong type throws ClassCastException and otherwise nothing
     * happens.
     */
    @Override
    public void onItemChildClick(int position, Object item, View view) {
        NasResFileDvo itemData;
        switch (tag) {
            case 0:
                NasLogFileDvo logItem = (NasLogFileDvo) item;
                break;
            case 16:
                itemData = (NasResFileDvo) item;
                break;
            case 17:
                itemData = (NasResFileDvo) item;
                break;
            case 18:
                itemData = (NasResFileDvo) item;
                break;
            case 19:
                itemData = (NasResFileDvo) item;
                ResLocalActivity activity3 = (ResLocalActivity) this.target;
                // The detail button opens the info screen only for persisted items (id above 0),
                // passing the id under scm_key_long. It launches through the activity's result
                // launcher, so the activity receives that screen's result.
                if (view.getId() == R.id.action_detail) {
                    if (itemData != null && itemData.getId() > 0) {
                        Intent intent = new Intent(activity3, ResLocalInfoActivity.class);
                        intent.putExtra("scm_key_long", itemData.getId());
                        activity3.resultLauncher.launch(intent);
                        return;
                    }
                    return;
                } else if (view.getId() != R.id.action_delete) {
                    return;
                } else {
                    if (itemData != null) {
                        // The delete button shows a confirmation dialog, tagged delete_file in the
                        // fragment manager, whose listener is built with the activity and the
                        // clicked item.
                        ConfirmDialogFragment.newInstance(
                                activity3.getString(R.string.title_confirm_delete),
                                activity3.getString(R.string.res_delete_confirm_message, itemData.getLabel()),
                                new DeleteFileConfirmListener(activity3, itemData)
                        ).show(activity3.getSupportFragmentManager(), "delete_file");
                        return;
                    }
                    return;
                }
            case 20:
                itemData = (NasResFileDvo) item;
                break;
            case 21:
                itemData = (NasResFileDvo) item;
                break;
            case 24:
                // Runs SwitchRunnable with the target and item on a newly started thread, so the
                // click handler returns at once and that work stays off the UI thread.
                new Thread(new SwitchRunnable(this.target, item, (byte) 18)).start();
                break;
            default:
                itemData = (NasResFileDvo) item;
                break;
        }
    }


    /**
     * Tag picks the list: 0 log files, 16 apps, 17 devices, 18 downloads, 19 local files, 20
     * public (19 and 20 also open the search screen's files), 21 remote roots, anything else
     * trash selection. Null items are ignored.
     */
    @Override
    public void onItemClick(int position, Object item) {
        ScmDvo itemData;
        NasResFileDvo itemData2;
        switch (tag) {
            case 0:
                // The item is cast to NasLogFileDvo, so this tag needs a log-file list. The info
                // screen receives the log's id.
                itemData = (NasLogFileDvo) item;
                LogFileActivity activity = (LogFileActivity) this.target;
                if (itemData != null) {
                    ScmActivity.openActivityWithLong(activity, LogInfoActivity.class, itemData.getId());
                    return;
                }
                return;
            // Directories open inside this screen, and non-documents show an error. Documents go
            // to a viewer chosen by kind: 30 opens the text editor by id, 41 the image viewer, 42
            // the audio player and 43 the video player. Any other kind shows an error.
            case 16:
                itemData2 = (NasResFileDvo) item;
                ResAppsActivity activity2 = (ResAppsActivity) this.target;
                if (itemData2 != null) {
                    if (itemData2.isDir()) {
                        activity2.openFolder((NasResFileDvo) itemData2);
                        return;
                    } else if (!itemData2.isDoc()) {
                        activity2.showError("未知的文件类型！");
                        return;
                    } else if (((NasResFileDvo) itemData2).getKind() == 30) {
                        ScmActivity.openActivityWithLong(activity2, TextEditorActivity.class, itemData2.getId());
                        return;
                    } else if (((NasResFileDvo) itemData2).getKind() == 41) {
                        // The image viewer receives the text dirId;id rather than a number, e.g.
                        // dirId 5 and id 12 give 5;12.
                        ScmActivity.openActivityWithText(activity2, ImageViewerActivity.class, itemData2.getDirId() + ";" + itemData2.getId());
                        return;
                    } else if (((NasResFileDvo) itemData2).getKind() == 42) {
                        ScmActivity.openActivityWithLong(activity2, AudioPlayerActivity.class, itemData2.getId());
                        return;
                    } else if (((NasResFileDvo) itemData2).getKind() == 43) {
                        ScmActivity.openActivityWithLong(activity2, VideoPlayerActivity.class, itemData2.getId());
                        return;
                    } else {
                        activity2.showError("不支持的文档类型！");
                        return;
                    }
                }
                return;
            // Same kind dispatch as tag 16. In addition, every document click is first saved to
            // the access history under /NasFile/df/ plus its id, even when its kind then turns out
            // unsupported.
            case 17:
                itemData2 = (NasResFileDvo) item;
                ResDevicesActivity activity3 = (ResDevicesActivity) this.target;
                if (itemData2 != null) {
                    if (itemData2.isDir()) {
                        activity3.openFolder((NasResFileDvo) itemData2);
                        return;
                    } else if (!itemData2.isDoc()) {
                        activity3.showError("未知的文件类型！");
                        return;
                    } else {
                        ScmActivity.saveAccessHistory((NasResFileDvo) itemData2, "/NasFile/df/" + itemData2.getId());
                        if (((NasResFileDvo) itemData2).getKind() == 30) {
                            ScmActivity.openActivityWithLong(activity3, TextEditorActivity.class, itemData2.getId());
                            return;
                        } else if (((NasResFileDvo) itemData2).getKind() == 41) {
                            ScmActivity.openActivityWithText(activity3, ImageViewerActivity.class, itemData2.getDirId() + ";" + itemData2.getId());
                            return;
                        } else if (((NasResFileDvo) itemData2).getKind() == 42) {
                            ScmActivity.openActivityWithLong(activity3, AudioPlayerActivity.class, itemData2.getId());
                            return;
                        } else if (((NasResFileDvo) itemData2).getKind() == 43) {
                            ScmActivity.openActivityWithLong(activity3, VideoPlayerActivity.class, itemData2.getId());
                            return;
                        } else {
                            activity3.showError("不支持的文档类型！");
                            return;
                        }
                    }
                }
                return;
            // Matches tag 16 apart from the activity type; no access history is saved for these
            // clicks.
            case 18:
                itemData2 = (NasResFileDvo) item;
                ResDownloadsActivity activity4 = (ResDownloadsActivity) this.target;
                if (itemData2 != null) {
                    if (itemData2.isDir()) {
                        activity4.openFolder((NasResFileDvo) itemData2);
                        return;
                    } else if (!itemData2.isDoc()) {
                        activity4.showError("未知的文件类型！");
                        return;
                    } else if (((NasResFileDvo) itemData2).getKind() == 30) {
                        ScmActivity.openActivityWithLong(activity4, TextEditorActivity.class, itemData2.getId());
                        return;
                    } else if (((NasResFileDvo) itemData2).getKind() == 41) {
                        ScmActivity.openActivityWithText(activity4, ImageViewerActivity.class, itemData2.getDirId() + ";" + itemData2.getId());
                        return;
                    } else if (((NasResFileDvo) itemData2).getKind() == 42) {
                        ScmActivity.openActivityWithLong(activity4, AudioPlayerActivity.class, itemData2.getId());
                        return;
                    } else if (((NasResFileDvo) itemData2).getKind() == 43) {
                        ScmActivity.openActivityWithLong(activity4, VideoPlayerActivity.class, itemData2.getId());
                        return;
                    } else {
                        activity4.showError("不支持的文档类型！");
                        return;
                    }
                }
                return;
            // The target may be a ResLocalActivity or another ScmActivity such as the search
            // screen. Errors and launches only need ScmActivity.
            case 19:
                itemData2 = (NasResFileDvo) item;
                ScmActivity activity5 = (ScmActivity) this.target;
                if (itemData2 != null) {
                    // Directory clicks cast the target to ResLocalActivity, so they need that
                    // screen.
                    if (itemData2.isDir()) {
                        ((ResLocalActivity) activity5).openFolder((NasResFileDvo) itemData2);
                        return;
                    } else if (!itemData2.isDoc()) {
                        activity5.showError("未知的文件类型！");
                        return;
                    } else {
                        long folderId = ((NasResFileDvo) itemData2).getFolderId();
                        // reuse the local list's cached folder config when it matches, otherwise load it
                        // (and cache it there); a search result's screen caches none
                        ResLocalActivity list = activity5 instanceof ResLocalActivity ? (ResLocalActivity) activity5 : null;
                        ScmDao cachedDao = list != null ? list.folderDao : null;
                        NasCfgFolderDao folderDao;
                        // The cached config is reused only when its id equals the item's folder
                        // id. Otherwise a fresh lookup replaces the cache, so moving between
                        // folders costs one lookup per switch.
                        if (cachedDao != null && cachedDao.getId() == folderId) {
                            folderDao = list.folderDao;
                        } else {
                            folderDao = new NasFileRepository().findFolderConfig(folderId);
                            if (list != null) list.folderDao = folderDao;
                        }

                        // When no folder config is found, nothing opens and no error is shown.
                        if (folderDao != null) {
                            // Builds the item's on-device path from its stored path and the
                            // folder's local root. This one path feeds the history entry, the
                            // viewers and the external intent.
                            String nativePath = NasCfgFolderDvo.getNativePath(itemData2.getPath(), folderDao.getLocalPath());
                            ScmActivity.saveAccessHistory((NasResFileDvo) itemData2, nativePath);

                            // Unlike the remote screens, kinds 30 and 32 both open the text editor
                            // here. The viewers receive the native path as text instead of an id.
                            if (((NasResFileDvo) itemData2).getKind() == 30) {
                                ScmActivity.openActivityWithText(activity5, TextEditorActivity.class, nativePath);
                            } else if (((NasResFileDvo) itemData2).getKind() == 32) {
                                ScmActivity.openActivityWithText(activity5, TextEditorActivity.class, nativePath);
                            } else if (((NasResFileDvo) itemData2).getKind() == 41) {
                                long dirId = itemData2.getDirId();
                                long id2 = itemData2.getId();
                                // The image viewer gets three fields, dirId;id;localPath. For
                                // example, dirId 5, id 12 and root /storage/photos give
                                // 5;12;/storage/photos.
                                String str2 = dirId + ";" + id2 + ";" + folderDao.getLocalPath();
                                ScmActivity.openActivityWithText(activity5, ImageViewerActivity.class, str2);
                            } else if (((NasResFileDvo) itemData2).getKind() == 42) {
                                ScmActivity.openActivityWithText(activity5, AudioPlayerActivity.class, nativePath);
                            } else if (((NasResFileDvo) itemData2).getKind() == 43) {
                                ScmActivity.openActivityWithText(activity5, VideoPlayerActivity.class, nativePath);
                            } else {
                                // other kinds are handed to an external viewer
                                try {
                                    File file = new File(nativePath);
                                    if (!file.exists()) {
                                        activity5.showError("文件不存在");
                                    } else {
                                        // getUriForFile needs a provider declared with this exact
                                        // authority, the package name plus .fileprovider. If none
                                        // matches, it throws IllegalArgumentException, which the
                                        // generic catch below reports.
                                        Uri uri = FileProvider.getUriForFile(activity5, activity5.getPackageName() + ".fileprovider", file);
                                        String fileName = file.getName();
                                        // The extension is the text after the last occurrence of
                                        // the searched character, lowercased for the MimeTypeMap
                                        // lookup. With no occurrence it is empty.
                                        int lastDotIndex = fileName.lastIndexOf(46);
                                        String extension = lastDotIndex >= 0 ? fileName.substring(lastDotIndex + 1).toLowerCase() : "";
                                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                        if (mimeType == null) {
                                            mimeType = "*/*";
                                        }
                                        Intent intent = new Intent("android.intent.action.VIEW");
                                        intent.setDataAndType(uri, mimeType);
                                        // Grants the receiving app read access to the content URI.
                                        // Without it the viewer cannot open the file.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        activity5.startActivity(intent);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    // startActivity throws this when no installed app accepts the
                                    // VIEW intent for this URI and type.
                                    activity5.showError("没有可打开此文件的应用");
                                } catch (Exception e) {
                                    // Any other failure, including a file outside the provider's
                                    // configured paths, is shown with the exception's message.
                                    activity5.showError("无法打开文件：" + e.getMessage());
                                }
                            }
                        }
                        return;
                    }
                }
                return;
            // Works like tag 17: it saves access history under /NasFile/df/ plus the id, then
            // dispatches by kind.
            case 20:
                itemData2 = (NasResFileDvo) item;
                ScmActivity activity6 = (ScmActivity) this.target;
                if (itemData2 != null) {
                    // Directory clicks cast the target to ResPublicActivity, so they need that
                    // screen.
                    if (itemData2.isDir()) {
                        ((ResPublicActivity) activity6).openFolder((NasResFileDvo) itemData2);
                        return;
                    } else if (!itemData2.isDoc()) {
                        activity6.showError("未知的文件类型！");
                        return;
                    } else {
                        ScmActivity.saveAccessHistory((NasResFileDvo) itemData2, "/NasFile/df/" + itemData2.getId());
                        if (((NasResFileDvo) itemData2).getKind() == 30) {
                            ScmActivity.openActivityWithLong(activity6, TextEditorActivity.class, itemData2.getId());
                            return;
                        } else if (((NasResFileDvo) itemData2).getKind() == 41) {
                            ScmActivity.openActivityWithText(activity6, ImageViewerActivity.class, itemData2.getDirId() + ";" + itemData2.getId());
                            return;
                        } else if (((NasResFileDvo) itemData2).getKind() == 42) {
                            ScmActivity.openActivityWithLong(activity6, AudioPlayerActivity.class, itemData2.getId());
                            return;
                        } else if (((NasResFileDvo) itemData2).getKind() == 43) {
                            ScmActivity.openActivityWithLong(activity6, VideoPlayerActivity.class, itemData2.getId());
                            return;
                        } else {
                            activity6.showError("不支持的文档类型！");
                            return;
                        }
                    }
                }
                return;
            // Stores the clicked root in the static NavTypeRegistry.resFile before launching,
            // replacing any earlier value. The launched screens receive the root's id.
            case 21:
                itemData2 = (NasResFileDvo) item;
                ResRemoteFragment fragment2 = (ResRemoteFragment) this.target;
                if (itemData2 != null) {
                    NavTypeRegistry.resFile = itemData2;
                    // The root's path picks the screen, compared case-insensitively, so /apps
                    // matches /Apps. Any unmatched path opens the public screen.
                    if ("/Apps".equalsIgnoreCase(itemData2.getPath())) {
                        ScmActivity.openActivityWithLong(fragment2.getActivity(), ResAppsActivity.class, itemData2.getId());
                        return;
                    } else if ("/Devices".equalsIgnoreCase(itemData2.getPath())) {
                        ScmActivity.openActivityWithLong(fragment2.getActivity(), ResDevicesActivity.class, itemData2.getId());
                        return;
                    } else if ("/Downloads".equalsIgnoreCase(itemData2.getPath())) {
                        ScmActivity.openActivityWithLong(fragment2.getActivity(), ResDownloadsActivity.class, itemData2.getId());
                        return;
                    } else if ("/Public".equalsIgnoreCase(itemData2.getPath())) {
                        ScmActivity.openActivityWithLong(fragment2.getActivity(), ResPublicActivity.class, itemData2.getId());
                        return;
                    } else if ("/Secret".equalsIgnoreCase(itemData2.getPath())) {
                        ScmActivity.openActivityWithLong(fragment2.getActivity(), ResSecretActivity.class, itemData2.getId());
                        return;
                    } else if ("/Trash".equalsIgnoreCase(itemData2.getPath())) {
                        ScmActivity.openActivityWithLong(fragment2.getActivity(), ResTrashActivity.class, itemData2.getId());
                        return;
                    } else {
                        ScmActivity.openActivityWithLong(fragment2.getActivity(), ResPublicActivity.class, itemData2.getId());
                        return;
                    }
                }
                return;
            // Replays a saved search: the keyword is written into the search box, then the same
            // keyword is searched. The item must be a non-null NasSearchHistoryDao, since this
            // branch has no null check.
            case 24:
                SearchActivity searchActivity = (SearchActivity) this.target;
                NasSearchHistoryDao historyDao = (NasSearchHistoryDao) item;
                searchActivity.binding.etSearch.setText(historyDao.getKeyword());
                searchActivity.search(historyDao.getKeyword());
                return;
            // Any other tag treats the target as the trash screen and the list as its selectable
            // adapter, keyed by item id.
            default:
                itemData = (NasResFileDvo) item;
                ResTrashActivity activity7 = (ResTrashActivity) this.target;
                SelectionAdapter selectionAdapter = activity7.trashAdapter;
                HashSet checkedIds = selectionAdapter.selectedIds;
                if (itemData != null) {
                    // toggle the selection state of the clicked item
                    if (!checkedIds.remove(itemData.getId())) {
                        // Reached only when remove returned false because the id was absent, so
                        // one remove call decides the toggle. For example, an unselected id 7 is
                        // added here, and a second click just removes it.
                        checkedIds.add(itemData.getId());
                    }
                    // Only this row is rebound, so its check state updates without redrawing the
                    // whole list.
                    selectionAdapter.notifyItemChanged(position);
                    return;
                }
                return;
        }

    }
}
