/*
 * Two-way sync of notes between the local store behind NasAppNotesQuery and the /NasSyncNotes
 * server endpoints. Sync first pushes every locally pending row, one POST each, and then pulls
 * remote changes in pages. The pull is keyed by a remote-time cursor kept in the sync config under
 * getCode(). Each pulled item is matched to a local row by nas id and is either inserted or
 * overwritten, while each push response decides how the local row's handle, result, message and
 * nas id are rewritten. A single shared instance is used, and an atomic flag stops two Sync runs
 * from overlapping.
 */
package com.zalsafen.nas.sync.notes;

import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.NasSyncDataDao;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.nas.dto.app.NasAppNotesDto;
import com.zalsafen.nas.sync.INasAppSync;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NasAppNotesQuery;
import unnamed.NavTypeRegistry;

public class NasNotesSync implements INasAppSync {
    private static final String TAG = "NasNotesSync";
    private static final int PAGE_COUNT = 50;
    private static volatile NasNotesSync _Instance;

    /**
     * Only start, pause and close set this flag, and only isRunning reads it; Sync and watch run
     * whatever its value.
     */
    private boolean _running;
    private final ScmTerminal _terminal;
    private final NasAppNotesQuery _manager;
    /**
     * Guards Sync against a second run, from another thread or a watch tick, while one is still in
     * progress.
     */
    private final AtomicBoolean _syncing = new AtomicBoolean(false);


    private NasNotesSync(ScmTerminal terminal, NasAppNotesQuery manager) {
        _terminal = terminal;
        _manager = manager;
    }

    /**
     * Used for a remote item with no local match: inserts a new row stamped with the remote nas id
     * and sync time, handle 3 and result 2.
     */
    private void createNotesByRemote(NasAppNotesDto dto) {
        NasSyncDataDao dao = dto.toDao();
        dao.setNasId(dto.getNasId());
        dao.setSyncTime(dto.getSyncTime());
        dao.setSyncHandle(3);
        dao.setSyncResult(2);
        _manager.addDao(dao);
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * threads that skip the lock.
     */
    public static NasNotesSync getInstance() {
        if (_Instance == null)
            synchronized (NasNotesSync.class) {
                if (_Instance == null)
                    _Instance = new NasNotesSync(NavTypeRegistry.getTerminal(), new NasAppNotesQuery());
            }

        return _Instance;
    }

    private boolean pull() {
        NasCfgSyncDao syncCfg = _manager.findSyncCfg(getCode());
        // The cursor starts at the stored remote time, or at 0 when no config row exists, so the
        // first request sends time=0.
        long updateTime = syncCfg != null ? syncCfg.getRemoteTime() : 0;

        List<NasAppNotesDto> pageList;
        // The loop repeats while a page comes back full (50 items); any shorter page ends it after
        // that page is saved.
        do {
            HashMap<String, String> querys = new HashMap<>();
            querys.put("time", String.valueOf(updateTime));
            // Page is always 1, so each request differs from the previous one only by the raised
            // time value.
            querys.put("page", "1");
            querys.put("limit", String.valueOf(PAGE_COUNT));

            ScmApiDataResponse<NasPageNotesResult> response;
            try {
                String json = _terminal.GetString("/NasSyncNotes/Pull", querys);
                response = GsonUtils.jsonToApiDataResponse(json, NasPageNotesResult.class);
            } catch (Exception error) {
                LogUtils.Error(TAG, error);
                // A transport or parse failure ends the pull as failed, but cursors saved for
                // earlier pages stay stored.
                return false;
            }

            if (response == null) {
                LogUtils.Info(TAG, "服务器响应内容为空！");
                return false;
            } else if (!response.isSuccess()) {
                LogUtils.Info(TAG, response.getMessage());
                return false;
            }

            NasPageNotesResult pageResult = response.getData();
            // A successful response with no data, or with an empty list, ends the loop and still
            // counts as a successful pull.
            if (pageResult == null)
                break;

            pageList = pageResult.items;
            if (pageList == null || pageList.isEmpty())
                break;

            for (NasAppNotesDto dto : pageList) {
                savePullDto(dto);
                // The cursor becomes the largest sync time seen; for example, a start of 100 with
                // items 120, 150 and 130 gives 150.
                if (updateTime < dto.getSyncTime())
                    updateTime = dto.getSyncTime();
            }

            // The cursor is saved after every page, so an error on a later page lets the next run
            // resume from here.
            _manager.saveRemoteTime(updateTime, getCode());
        } while (pageList.size() >= PAGE_COUNT);

        return true;
    }

    private boolean push() {
        boolean success = true;
        // Every pending row is tried even after one fails; the result is false if any row failed.
        List<NasAppNotesDao> list = _manager.listPendingSync();
        if (list != null && !list.isEmpty())
            for (NasAppNotesDao dao : list) {
                if (!this.savePushDao(dao))
                    success = false;

            }

        return success;
    }

    private void savePullDto(NasAppNotesDto dto) {
        // The local row is overwritten when the remote sync time is newer, and otherwise kept only
        // if its handle is 1. With local time 100 and handle 1, a remote time of 90 is skipped and
        // 120 overwrites; with any other handle the remote copy wins either way.
        NasAppNotesDao dao = _manager.findByNasId(dto.getNasId());
        if (dao == null) {
            createNotesByRemote(dto);
            return;
        }

        if (dto.getSyncTime() > dao.getSyncTime()) {
            updateNotesByRemote(dto, dao);
            return;
        }

        if (dao.getSyncHandle() == 1)
            return;

        updateNotesByRemote(dto, dao);
    }

    private boolean savePushDao(NasAppNotesDao dao) {
        ScmApiDataResponse<NasAppNotesDto> response;
        try {
            String json = GsonUtils.toJson(NasAppNotesDto.fromDao(dao));
            response = _terminal.PostJsonObject("/NasSyncNotes/Push", json, NasAppNotesDto.class);
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
            dao.setSyncResult(1);
            _manager.updateDao(dao);
            return false;
        }

        if (response == null || !response.isSuccess()) {
            dao.setSyncResult(1);
            _manager.updateSyncDao(dao);
            return false;
        }

        NasAppNotesDto resultDto = response.getData();
        if (resultDto == null) {
            dao.setSyncHandle(3);
            dao.setSyncResult(1);
            dao.setSyncMessage("服务端返回状态为空！");
            _manager.updateSyncDao(dao);
            return false;
        }

        // Server result 3 marks the row handle 3 and result 1 with a message, and counts as a
        // failure.
        if (resultDto.getSyncResult() == 3) {
            dao.setSyncHandle(3);
            dao.setSyncResult(1);
            dao.setSyncMessage("服务端返回找不到数据！");
            _manager.updateSyncDao(dao);
            return false;
        }

        // Server result 2 maps the server's copy onto this row through toDao(dao), restamps nas id
        // and sync time, and counts as a success.
        if (resultDto.getSyncResult() == 2) {
            NasSyncDataDao updateDao = resultDto.toDao(dao);
            updateDao.setNasId(resultDto.getNasId());
            updateDao.setSyncTime(resultDto.getSyncTime());
            updateDao.setSyncHandle(3);
            updateDao.setSyncResult(2);
            updateDao.setSyncMessage("已使用服务端数据！");

            _manager.updateDao(updateDao);

            return true;
        }

        // Server result 1 takes only the nas id and sync time from the response and keeps the
        // local content.
        if (resultDto.getSyncResult() == 1) {
            dao.setNasId(resultDto.getNasId());
            dao.setSyncTime(resultDto.getSyncTime());
            dao.setSyncHandle(3);
            dao.setSyncResult(2);
            dao.setSyncMessage("数据同步完成！");

            _manager.updateDao(dao);

            return true;
        }

        // Any other server result leaves the row unchanged and counts as a failure.
        return false;
    }

    private void updateNotesByRemote(NasAppNotesDto dto, NasAppNotesDao dao) {
        dto.toDao(dao);
        dao.setNasId(dto.getNasId());
        dao.setSyncTime(dto.getSyncTime());
        dao.setSyncHandle(3);
        dao.setSyncResult(2);

        _manager.updateDao(dao);
    }

    @Override
    public boolean Sync() {
        // A call made while a run is active returns true at once without doing any work.
        if (!_syncing.compareAndSet(false, true)) {
            LogUtils.Info(TAG, "同步进行中，跳过本次请求");
            return true;
        }

        try {
            // Push runs before pull, and pull runs even when push failed; the return value is both
            // results ANDed together.
            boolean pushOk = push();
            boolean pullOk = pull();
            return pushOk && pullOk;
        } finally {
            // Clearing the flag in finally means an exception cannot leave every later Sync call
            // skipped.
            _syncing.set(false);
        }
    }

    @Override
    public void close() {
        _running = false;
    }

    @Override
    public String getCode() {
        return "nas_app_notes";
    }

    @Override
    public boolean hasTodo() {
        // True when the store lists any pending rows, that is, when a push would have something to
        // send.
        List<NasAppNotesDao> list = _manager.listPendingSync();

        return list != null && !list.isEmpty();
    }

    @Override
    public boolean isRunning() {
        return _running;
    }

    @Override
    public void pause() {
        _running = false;
    }

    @Override
    public void start() {
        _running = true;
    }

    @Override
    public void watch(Calendar calendar) {
        // Each watch tick triggers a full Sync; the calendar argument is ignored, and the boolean
        // result is dropped.
        Sync();
    }
}
