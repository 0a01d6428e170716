package unnamed;

import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dto.cfg.NasCfgFolderDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.sync.NasWatcher;
import com.zalsafen.nas.sync.folder.NasFolderSync;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;

/**
 * Receives the server's reply to a folder config posted from the folders tab (POST
 * /NasFolder/Folder). The config is stored under the id the server gave it, handed to NasWatcher
 * and shown as a new row.
 */
public final class FolderSaveCallback {

    public final CfgFolderFragment fragment;
    public final NasCfgFolderDvo folderDvo;

    public FolderSaveCallback(CfgFolderFragment fragment, NasCfgFolderDvo folderDvo) {
        this.fragment = fragment;
        this.folderDvo = folderDvo;
    }

    /**
     * Runs on the HTTP thread: the row is written here and the list is changed on the main thread.
     */
    public void success(NasCfgFolderDto saved) {
        if (saved == null) {
            return;
        }
        NasCfgFolderDvo dvo = this.folderDvo;
        dvo.setId(saved.getId());
        dvo.setResId(saved.getResId());
        dvo.setTerminalId(NavTypeRegistry.getTerminal().getTerminalId());
        NasCfgFolderDao dao = NasCfgFolderDvo.cloneToDao(dvo);
        dao.prepareCreate();
        new NasFileRepository().addDao(dao);
        fragment.mainHandler.post(() -> {
            NasFolderSync sync = NasWatcher.addWatcher(dvo);
            if (sync != null && fragment.folderAdapter != null) {
                fragment.folderAdapter.add(sync.GetFolderDvo());
                fragment.folderAdapter.notifyDataSetChanged();
            }
        });
    }
}
