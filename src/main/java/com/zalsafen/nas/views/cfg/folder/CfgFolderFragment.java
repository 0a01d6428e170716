/*
 * Shows the folder-sync configurations of the active watchers as a swipeable list, and lets the
 * user add folders or restore them from the server. To add a folder, it builds a NasCfgFolderDvo
 * with preset fields for a standard top-level storage directory. It skips any path the local
 * repository already holds for the current terminal, then POSTs the folder as JSON to
 * "/NasFolder/Folder" through HttpClient, with MultiStateHandler passing the outcome to
 * FolderSaveCallback. A custom folder is handed to CfgFolderActivity through the static
 * NavTypeRegistry.folderCfg slot, and the result comes back to the launcher registered at
 * construction. While the view exists, a FolderMessageListener is the static NasFolderSync
 * listener; it is cleared together with binding in onDestroyView.
 */
package com.zalsafen.nas.views.cfg.folder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmFragment;
import com.zalsafen.http.HttpClient;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dto.cfg.NasCfgFolderDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.sync.NasWatcher;
import com.zalsafen.nas.sync.folder.NasFolderSync;
import com.zalsafen.utils.BeanUtils;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.VendorUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ViewFinder;
import unnamed.ItemEventHandler;
import unnamed.SwipeActionCallback;
import unnamed.MultiStateHandler;
import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;
import unnamed.LogRetryClickListener;
import unnamed.FolderMessageListener;
import unnamed.AlertDialogBuilder;
import unnamed.FolderSaveCallback;
import unnamed.RestoreCallback;
import unnamed.ItemViewHolder;
import unnamed.ErrorReporter;
import unnamed.DocListBinding;
import unnamed.ResourceListAdapter;

public class CfgFolderFragment extends ScmFragment {

    /**
     * Set only when onCreateView finds the recycler view, and nulled in onDestroyView, so a null
     * value means the fragment has no view; resetSwipedRows relies on this.
     */
    public DocListBinding binding;
    /**
     * A new adapter is created on each onCreateView and filled from the current watchers, so
     * re-creating the view does not duplicate rows.
     */
    public ResourceListAdapter folderAdapter;
    public NasCfgFolderDvo folderDvo;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment is created. The edit activity's result goes to a FolderMessageListener
     * bound to this fragment.
     */
    public final ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new FolderMessageListener(this)
    );

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment never receives onCreateOptionsMenu, and the add and
        // restore actions would not appear.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_cfg_folder, container, false);
        // ViewFinder returns null when the id is absent from the inflated tree, which the next
        // branch handles.
        RecyclerView rv_folder_list = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_folder_list, view);
        if (rv_folder_list != null) {
            // The layout root is cast to ConstraintLayout, so the root of fragment_cfg_folder must
            // be one, or the cast throws ClassCastException.
            this.binding = new DocListBinding((ConstraintLayout) view, rv_folder_list);
        }
        else {
            // A missing list view is reported and null is returned, leaving binding unset and the
            // fragment without a view.
            ErrorReporter.report("Missing required view with ID: ".concat(
                    view.getResources().getResourceName(R.id.rv_folder_list)));
            return null;
        }
        // Row events go to an ItemEventHandler that holds this fragment; the byte argument is
        // passed through unchanged.
        ItemEventHandler itemEventHandler = new ItemEventHandler(this, (byte) 27);
        ResourceListAdapter adapter = new ResourceListAdapter(itemEventHandler, (byte) 4);
        folderAdapter = adapter;
        RecyclerView rv = this.binding.recyclerView;
        FragmentActivity activity = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(layoutManager);
        RecyclerView rv_folder_list1 = this.binding.recyclerView;
        ResourceListAdapter adapter1 = this.folderAdapter;
        rv_folder_list1.setAdapter(adapter1);
        float density = getResources().getDisplayMetrics().density;
        // Converts 160 dp to pixels for the swipe callback. For example, a density of 2.75 gives
        // Math.round(440.0) = 440 px.
        int maxSwipe = Math.round(160.0F * density);
        // The ItemTouchHelper feeds swipe gestures on the list to SwipeActionCallback, which
        // receives the pixel width computed above.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeActionCallback(
                maxSwipe, (byte) 4));
        RecyclerView rv2 = this.binding.recyclerView;
        touchHelper.attachToRecyclerView(rv2);
        // Rows come from the live watcher list rather than the database, so the list shows the
        // folders currently being synced when the view is built.
        for( NasFolderSync sync : NasWatcher.getWatcherList() ) {
            NasCfgFolderDvo folderDvo = sync.GetFolderDvo();
            this.folderAdapter.add(folderDvo);
        }
        // A single full refresh after the bulk adds, instead of one notification per row.
        this.folderAdapter.notifyDataSetChanged();
        // The listener is a static slot on NasFolderSync, so the most recent registration replaces
        // any earlier one.
        NasFolderSync.setMessageListener(new FolderMessageListener(this));
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared before binding goes null, so sync messages stop reaching a fragment that no
        // longer has a view.
        NasFolderSync.setMessageListener(null);
        this.binding = null;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cfg_folder, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean isHandled;
        if( id == R.id.action_search ) {
            isHandled = true;
        }
        else if( id == R.id.action_add_custom ) {
            // Storage permission is checked before any access to the file system; without it only
            // the grant dialog is shown.
            if ( !VendorUtils.hasStoragePermission(requireContext())) {
                showStoragePermissionDialog();
                isHandled = true;
            } else {
                // The new DVO gets remote node 4 and is published in the static
                // NavTypeRegistry.folderCfg slot, and its id also travels in the "scm_key_long"
                // extra.
                NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
                folderDvo.setRemoteNode(4);
                NavTypeRegistry.folderCfg = folderDvo;
                Intent intent = new Intent(getActivity(), CfgFolderActivity.class);
                intent.putExtra("scm_key_long", folderDvo.getId());
                // The result of the edit screen returns through editLauncher to its
                // FolderMessageListener.
                editLauncher.launch(intent);
                isHandled = true;
            }
        }
        else if( id == R.id.action_add_common ) {
            if ( !VendorUtils.hasStoragePermission(requireContext())) {
                showStoragePermissionDialog();
                isHandled = true;
            } else {
                // Bulk add scans the top-level directories of the external storage root. It skips
                // plain files, hidden directories and paths already configured, then posts one
                // folder for each recognised name. For example, a root holding DCIM (already
                // configured), Music, .thumbnails and Foo posts only Music.
                if (FileUtils.isExternalStorageAvailable()) {
                    File externalDir = FileUtils.getExternalStorageRootDir(getActivity());
                    if (externalDir != null && externalDir.exists()) {
                        File[] files = externalDir.listFiles();
                        if (files != null) {
                            ScmTerminal terminal = NavTypeRegistry.getTerminal();
                            NasFileRepository repository = new NasFileRepository();
                            // The configured folders are loaded once, before the loop, so a folder
                            // posted during this pass is not added to folderList.
                            List<NasCfgFolderDao> folderList = repository.findFolderConfigsByTerminal(terminal.getTerminalId());
                            for (File file : files) {
                                if (file.isDirectory() && !file.isHidden()) {
                                    String name = file.getName();
                                    // The duplicate check compares full paths case-insensitively,
                                    // so "/x/DCIM" and "/x/dcim" count as the same folder.
                                    if (!containsLocalPath(folderList, file.getPath()) ) {
                                        // Names are matched case-insensitively against the
                                        // Environment directory constants and a few literal names;
                                        // any other directory name is ignored.
                                        if (Environment.DIRECTORY_ALARMS.equalsIgnoreCase(name)) {
                                            addAlarmsFolder(file, name);
                                        }
                                        else if ("Audiobooks".equalsIgnoreCase(name)) {
                                            addAudiobooksFolder(file, name);
                                        }
                                        else if (Environment.DIRECTORY_DCIM.equalsIgnoreCase(name)) {
                                            addDcimFolder(file, name);
                                        }
                                        else if (Environment.DIRECTORY_DOCUMENTS.equalsIgnoreCase(name)) {
                                            addDocumentsFolder(file, name);
                                        }
                                        else if (Environment.DIRECTORY_DOWNLOADS.equalsIgnoreCase(name)) {
                                            addDownloadsFolder(file, name);
                                        }
                                        else if (Environment.DIRECTORY_MOVIES.equalsIgnoreCase(name)) {
                                            addMoviesFolder(file, name);
                                        }
                                        else if (Environment.DIRECTORY_MUSIC.equalsIgnoreCase(name)) {
                                            addMusicFolder(file, name);
                                        }
                                        else if (Environment.DIRECTORY_NOTIFICATIONS.equalsIgnoreCase(name)) {
                                            addNotificationsFolder(file, name);
                                        }
                                        else if (Environment.DIRECTORY_PICTURES.equalsIgnoreCase(name)) {
                                            addPicturesFolder(file, name);
                                        }
                                        else if (Environment.DIRECTORY_PODCASTS.equalsIgnoreCase(name)) {
                                            addPodcastsFolder(file, name);
                                        }
                                        else if ("Recordings".equalsIgnoreCase(name)) {
                                            addRecordingsFolder(file, name);
                                        }
                                        else if (Environment.DIRECTORY_RINGTONES.equalsIgnoreCase(name)) {
                                            addRingtonesFolder(file, name);
                                        }
                                        else if ("Screenshots".equalsIgnoreCase(name)) {
                                            addRingtonesFolder(file, name);
                                        }
                                        else if ("Sounds".equalsIgnoreCase(name)) {
                                            addSoundsFolder(file, name);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reported as handled whether or not any folder was added or storage was
                // available; nothing is shown when nothing matched.
                isHandled = true;
            }
        }
        else if( id == R.id.action_add_common_dcim ) {
            // Each single-folder item delegates to addCommonFolderByName, which runs its own
            // permission check.
            addCommonFolderByName(Environment.DIRECTORY_DCIM);
            isHandled = true;
        }
        else if( id == R.id.action_add_common_documents ) {
            addCommonFolderByName(Environment.DIRECTORY_DOCUMENTS);
            isHandled = true;
        }
        else if( id == R.id.action_add_common_movies ) {
            addCommonFolderByName(Environment.DIRECTORY_MOVIES);
            isHandled = true;
        }
        else if( id == R.id.action_add_common_music ) {
            addCommonFolderByName(Environment.DIRECTORY_MUSIC);
            isHandled = true;
        }
        else if( id == R.id.action_add_common_pictures ) {
            addCommonFolderByName(Environment.DIRECTORY_PICTURES);
            isHandled = true;
        }
        else if( id == R.id.action_add_common_sounds ) {
            addCommonFolderByName("Sounds");
            isHandled = true;
        }
        else if( id == R.id.action_add_common_download ) {
            addCommonFolderByName(Environment.DIRECTORY_DOWNLOADS);
            isHandled = true;
        }
        else if( id == R.id.action_restore_from_server ) {
            // Restore sends a GET with empty query parameters to the same endpoint that postFolder
            // POSTs to. MultiStateHandler passes the response to RestoreCallback.
            HashMap<String,String> queryParams = new HashMap<>();
            RestoreCallback callback = new RestoreCallback(this,(byte) 0);
            ScmTerminal terminal = NavTypeRegistry.getTerminal();
            String url = terminal.getApiUrl("/NasFolder/Folder");
            Map<String, String> headers = terminal.getHeaders();
            HttpClient httpClient = HttpClient.getInstance();
            MultiStateHandler bridge = new MultiStateHandler(
                    this,
                    callback,
                    (byte) 5
            );
            httpClient.getAsync(url,headers,queryParams,bridge);
            isHandled = true;
        }
        else {
            // Ids not listed here fall through to the superclass, which decides whether they count
            // as handled.
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    // True when a configured folder already uses this local path (case-insensitive)
    public static boolean containsLocalPath(List list, String localPath) {
        // A null or empty list returns false, so every scanned path is treated as new when the
        // repository returns nothing.
        if(list!=null && !list.isEmpty()){
            // The raw list is cast unchecked, so its elements must be NasCfgFolderDao or the loop
            // throws ClassCastException.
            for ( NasCfgFolderDao configDao : (List<NasCfgFolderDao>) list ){
                String localPath2 = configDao.getLocalPath();
                if ( localPath2.equalsIgnoreCase(localPath) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Preset config for this directory: remote node 4, sync 1, inc 2, includeAll 2, watch 1,
     * keepDays 30, excluding "Nas.Net" and "cache". The methods that follow differ only in remote
     * node, exclusion list and whether watch is set.
     */
    public final void addAlarmsFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.addExcludeDir("cache");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        // The remote path is generated from the current terminal's codes before postFolder, so it
        // exists when the DVO is encoded and copied.
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Same presets as addAlarmsFolder: remote node 4, excluding "Nas.Net" and "cache", watch 1.
     */
    public final void addAudiobooksFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.addExcludeDir("cache");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Same presets as addAlarmsFolder, including the "cache" exclusion.
     */
    public final void addDcimFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.addExcludeDir("cache");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Same presets as addAlarmsFolder, including the "cache" exclusion.
     */
    public final void addDocumentsFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.addExcludeDir("cache");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Like addAlarmsFolder but excludes only "Nas.Net"; "cache" is not excluded here.
     */
    public final void addDownloadsFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Uses remote node 7 instead of 4 and excludes only "Nas.Net"; other presets match
     * addAlarmsFolder.
     */
    public final void addMoviesFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(7);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Same presets as addMoviesFolder: remote node 7, excluding only "Nas.Net".
     */
    public final void addMusicFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(7);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Same presets as addMoviesFolder: remote node 7, excluding only "Nas.Net".
     */
    public final void addNotificationsFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(7);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Excludes "catch", "hiddenAlbum" and "Nas.Net", and never calls setWatch, so watch keeps
     * whatever value a new NasCfgFolderDvo starts with.
     */
    public final void addPicturesFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("catch");
        folderDvo.addExcludeDir("hiddenAlbum");
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Same presets as addPicturesFolder, including the three exclusions and no setWatch call.
     */
    public final void addPodcastsFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("catch");
        folderDvo.addExcludeDir("hiddenAlbum");
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Same presets as addDownloadsFolder: remote node 4, excluding only "Nas.Net", watch 1.
     */
    public final void addRecordingsFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Same presets as addDownloadsFolder: remote node 4, excluding only "Nas.Net", watch 1.
     */
    public final void addRingtonesFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    /**
     * Same presets as addDownloadsFolder: remote node 4, excluding only "Nas.Net", watch 1.
     */
    public final void addSoundsFolder(File file, String name) {
        NasCfgFolderDvo folderDvo = new NasCfgFolderDvo();
        folderDvo.setName(name);
        folderDvo.setLocalPath(file.getPath());
        folderDvo.setRemoteNode(4);
        folderDvo.setSync(1);
        folderDvo.setInc(2);
        folderDvo.setIncludeAll(2);
        folderDvo.addExcludeDir("Nas.Net");
        folderDvo.setWatch(1);
        folderDvo.setKeepDays(30);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        folderDvo.genRemotePath(terminal.getTerminalCodes());
        folderDvo.getRemotePath();
        postFolder(folderDvo);
    }

    // Sends the folder configuration to the server
    public final void postFolder(NasCfgFolderDvo folderDvo) {
        // encode runs before the copy into the DTO, so the DTO receives the DVO's state as it is
        // after encoding.
        folderDvo.encode();
        NasCfgFolderDto folderDto = new NasCfgFolderDto();
        // The id is set explicitly first, and the object returned by BeanUtils.adapt is the one
        // serialised.
        folderDto.setId(folderDvo.getId());
        folderDto = (NasCfgFolderDto) BeanUtils.adapt(folderDvo, folderDto);
        String jsonBody = GsonUtils.toJson(folderDto);
        // The callback keeps the DVO so the server's reply can be matched to the folder that was
        // sent.
        FolderSaveCallback callback = new FolderSaveCallback(this, folderDvo);
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        String url = terminal.getApiUrl("/NasFolder/Folder");
        Map<String, String> headers = terminal.getHeaders();
        HttpClient httpClient = HttpClient.getInstance();
        MultiStateHandler bridge = new MultiStateHandler(
                this,
                callback,
                (byte) 3
        );
        // The POST is asynchronous, so this method returns before the server answers; the outcome
        // arrives only through the callback.
        httpClient.postAsync( url, headers, jsonBody, bridge );
    }

    /**
     * Adds the single top-level directory whose name equals folderName, ignoring case, if it is
     * not hidden and not yet configured. It returns right after the first post.
     */
    public final void addCommonFolderByName(String folderName) {
        if ( !VendorUtils.hasStoragePermission(requireContext())) {
            showStoragePermissionDialog();
        } else {
            if (FileUtils.isExternalStorageAvailable()) {
                File externalDir = FileUtils.getExternalStorageRootDir(getActivity());
                if (externalDir != null && externalDir.exists()) {
                    File[] files = externalDir.listFiles();
                    if (files != null) {
                        ScmTerminal terminal = NavTypeRegistry.getTerminal();
                        NasFileRepository repository = new NasFileRepository();
                        List<NasCfgFolderDao> folderList = repository.findFolderConfigsByTerminal(terminal.getTerminalId());
                        for ( File file : files ) {
                            if ( file.isDirectory() && !file.isHidden()) {
                                String name = file.getName();
                                // For example, folderName "Download" matches a directory named
                                // "download". The match is skipped if that path is already
                                // configured, so the loop may end without a post.
                                if( name.equalsIgnoreCase(folderName)
                                        && !containsLocalPath(folderList, file.getPath()) ) {
                                    if (Environment.DIRECTORY_ALARMS.equalsIgnoreCase(name)) {
                                        addAlarmsFolder(file, name);
                                        return;
                                    } else if ("Audiobooks".equalsIgnoreCase(name)) {
                                        addAudiobooksFolder(file, name);
                                        return;
                                    } else if (Environment.DIRECTORY_DCIM.equalsIgnoreCase(name)) {
                                        addDcimFolder(file, name);
                                        return;
                                    } else if (Environment.DIRECTORY_DOCUMENTS.equalsIgnoreCase(name)) {
                                        addDocumentsFolder(file, name);
                                        return;
                                    } else if (Environment.DIRECTORY_DOWNLOADS.equalsIgnoreCase(name)) {
                                        addDownloadsFolder(file, name);
                                        return;
                                    } else if (Environment.DIRECTORY_MOVIES.equalsIgnoreCase(name)) {
                                        addMoviesFolder(file, name);
                                        return;
                                    } else if (Environment.DIRECTORY_MUSIC.equalsIgnoreCase(name)) {
                                        addMusicFolder(file, name);
                                        return;
                                    } else if (Environment.DIRECTORY_NOTIFICATIONS.equalsIgnoreCase(name)) {
                                        addNotificationsFolder(file, name);
                                        return;
                                    } else if (Environment.DIRECTORY_PICTURES.equalsIgnoreCase(name)) {
                                        addPicturesFolder(file, name);
                                        return;
                                    } else if (Environment.DIRECTORY_PODCASTS.equalsIgnoreCase(name)) {
                                        addPodcastsFolder(file, name);
                                        return;
                                    } else if ("Recordings".equalsIgnoreCase(name)) {
                                        addRecordingsFolder(file, name);
                                        return;
                                    } else if (Environment.DIRECTORY_RINGTONES.equalsIgnoreCase(name)) {
                                        addRingtonesFolder(file, name);
                                        return;
                                    } else if ("Screenshots".equalsIgnoreCase(name)) {
                                        addRingtonesFolder(file, name);
                                        return;
                                    } else if ("Sounds".equalsIgnoreCase(name)) {
                                        addSoundsFolder(file, name);
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached when no directory both matched and was new, which includes a
                        // matching folder that is already configured. It is not reached when
                        // permission, storage or the listing failed.
                        showError("目录 "+folderName+" 不存在！");
                    }
                }
            }
        }
    }

    // Slides every swiped row back to its resting position; true if any row moved
    public final boolean resetSwipedRows() {
        // Returns false when there is no view, since the recycler view lives on binding.
        DocListBinding binding = this.binding;
        if( binding == null ) {
            return false;
        }
        boolean didReset = false;
        RecyclerView recyclerView = binding.recyclerView;
        // Only children currently attached are visited, so rows scrolled off screen keep their
        // translation until they are rebound.
        for ( int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
            // View holders of other types in the list are skipped.
            if (vh instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) vh;
                View swipeLayer = (LinearLayout) holder.binding.llSwipeForeground;
                // A non-zero translation means the foreground layer is swiped out. Any running
                // animation is cancelled first so the 150 ms slide back to 0 is not overridden.
                if (swipeLayer.getTranslationX() != 0.0f) {
                    swipeLayer.animate().cancel();
                    swipeLayer.animate().translationX(0.0f).setDuration(150).start();
                    didReset = true;
                }
            }
        }
        return didReset;
    }

    /**
     * The dialog offers a grant action handled by LogRetryClickListener and a cancel button with
     * no listener.
     */
    public final void showStoragePermissionDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext());
        builder.setTitle(R.string.title_storage_permission_required);
        builder.setMessage(R.string.message_storage_permission_required);
        AlertDialogBuilder dialogBuilder = builder.setPositiveButton(R.string.action_grant,
                new LogRetryClickListener(this, (byte) 6))
                .setNegativeButton(R.string.action_cancel, null);
        // Set on the builder's params before show, so back presses and outside taps cannot dismiss
        // the dialog; the user must pick a button.
        dialogBuilder.params.cancelable = false;
        dialogBuilder.show();
    }
}
