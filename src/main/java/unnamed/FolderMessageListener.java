package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.sync.NasWatcher;
import com.zalsafen.nas.sync.folder.NasFolderSync;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;

import java.util.List;

/**
 * Keeps the folders tab current: sync status messages repaint the folder's row, and a saved or
 * deleted config (result OK from CfgFolderActivity) reloads the rows from the live watchers.
 */
public final class FolderMessageListener implements NasFolderSync.OnMessageListener, ActivityResultCallback<ActivityResult> {

    public final CfgFolderFragment fragment;

    public FolderMessageListener(CfgFolderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called from sync threads, so the row update is posted to the main thread.
     */
    @Override
    public void onMessageChanged(long folderId, String message) {
        fragment.mainHandler.post(() -> refreshRow(folderId));
    }

    /**
     * CfgFolderActivity edits NavTypeRegistry.folderCfg. A save returns the server's id under
     * "scm_key_long": the config is then written to nas_cfg_folder (new row or update) and its
     * watcher replaced. A delete returns no id: the deleted config's watcher is closed.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        if (result == null || result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        NasCfgFolderDvo folder = NavTypeRegistry.folderCfg;
        if (folder != null) {
            Intent data = result.getData();
            long savedId = data != null ? data.getLongExtra("scm_key_long", 0L) : 0L;
            if (savedId > 0) {
                storeFolder(folder, savedId);
            } else {
                NasWatcher.getInstance().removeWatcher(folder.getId());
            }
        }
        reloadRows();
    }

    private void storeFolder(NasCfgFolderDvo folder, long savedId) {
        NasFileRepository repository = new NasFileRepository();
        NasWatcher.getInstance().removeWatcher(folder.getId());
        folder.setId(savedId);
        folder.setTerminalId(NavTypeRegistry.getTerminal().getTerminalId());
        NasCfgFolderDao dao = repository.findFolderConfig(savedId);
        if (dao != null) {
            repository.updateDao(NasCfgFolderDvo.adaptToDao(folder, dao));
        } else {
            dao = NasCfgFolderDvo.cloneToDao(folder);
            dao.prepareCreate();
            repository.addDao(dao);
        }
        NasWatcher.addWatcher(folder);
    }

    private void refreshRow(long folderId) {
        ResourceListAdapter adapter = fragment.folderAdapter;
        if (fragment.binding == null || adapter == null) {
            return;
        }
        List<Object> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof NasCfgFolderDvo && ((NasCfgFolderDvo) item).getId() == folderId) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void reloadRows() {
        ResourceListAdapter adapter = fragment.folderAdapter;
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (NasFolderSync sync : NasWatcher.getWatcherList()) {
            adapter.add(sync.GetFolderDvo());
        }
        adapter.notifyDataSetChanged();
    }
}
