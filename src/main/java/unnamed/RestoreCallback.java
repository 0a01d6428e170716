package unnamed;

import android.widget.Toast;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dto.cfg.NasCfgFolderDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.sync.NasWatcher;
import com.zalsafen.nas.sync.folder.NasFolderSync;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;
import com.zalsafen.utils.BeanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives this terminal's folder configs from GET /NasFolder/Folder ("restore from server").
 * Configs whose id or local path is already configured here are skipped; the others are stored,
 * handed to NasWatcher and listed.
 */
public final class RestoreCallback {

    public final CfgFolderFragment fragment;
    public final byte kind;

    public RestoreCallback(CfgFolderFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * Runs on the HTTP thread: rows are written here and the list is changed on the main thread.
     */
    public void execute(List<NasCfgFolderDto> folders) {
        long terminalId = NavTypeRegistry.getTerminal().getTerminalId();
        NasFileRepository repository = new NasFileRepository();
        List<NasCfgFolderDao> existing = repository.findFolderConfigsByTerminal(terminalId);
        if (existing == null) existing = new ArrayList<>();
        List<NasCfgFolderDvo> restored = new ArrayList<>();
        if (folders != null) {
            for (NasCfgFolderDto dto : folders) {
                if (dto == null || repository.findFolderConfig(dto.getId()) != null
                        || CfgFolderFragment.containsLocalPath(existing, dto.getLocalPath())) {
                    continue;
                }
                NasCfgFolderDvo dvo = BeanUtils.adapt(dto, new NasCfgFolderDvo());
                dvo.setId(dto.getId());
                dvo.setTerminalId(terminalId);
                NasCfgFolderDao dao = NasCfgFolderDvo.cloneToDao(dvo);
                dao.prepareCreate();
                repository.addDao(dao);
                existing.add(dao);
                restored.add(dvo);
            }
        }
        int count = restored.size();
        fragment.mainHandler.post(() -> {
            for (NasCfgFolderDvo dvo : restored) {
                NasFolderSync sync = NasWatcher.addWatcher(dvo);
                if (sync != null && fragment.folderAdapter != null) {
                    fragment.folderAdapter.add(sync.GetFolderDvo());
                }
            }
            if (fragment.folderAdapter != null) {
                fragment.folderAdapter.notifyDataSetChanged();
            }
            if (fragment.isAdded()) {
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_folder_restored, count), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void failure(String message) {
        fragment.mainHandler.post(() -> {
            if (fragment.isAdded()) {
                fragment.showError(message);
            }
        });
    }
}
