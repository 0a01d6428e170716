/*
 * Two-way sync of SMS records between the local SmsRepository and the /NasSyncSms endpoints,
 * driven the same way as the notes sync. Sync pushes every pending local row and then pulls pages
 * of remote changes, keyed by a remote-time cursor stored under getCode(). Unlike the notes sync,
 * the pull cursor advances on each item's update time, and pulled rows get handle 3 but no sync
 * result. Push responses rewrite each row's nas id, handle, result and message, and a shared
 * singleton with an atomic flag keeps runs from overlapping.
 */
package com.zalsafen.nas.sync.sms;

import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.NasSyncDataDao;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.nas.dto.app.NasAppSmsDto;
import com.zalsafen.nas.sync.INasAppSync;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NavTypeRegistry;
import unnamed.SmsRepository;

public class NasSmsSync implements INasAppSync {
    private static final String TAG = "NasSmsSync";
    private static final int PAGE_COUNT = 50;
    private static volatile NasSmsSync _Instance;

    /**
     * Only start, pause and close set this flag, and only isRunning reads it; Sync and watch run
     * whatever its value.
     */
    private boolean _running;
    private final ScmTerminal _terminal;
    private final SmsRepository _manager;
    /**
     * Guards Sync against a second run, from another thread or a watch tick, while one is still in
     * progress.
     */
    private final AtomicBoolean _syncing = new AtomicBoolean(false);


    private NasSmsSync(ScmTerminal terminal, SmsRepository manager) {
        _terminal = terminal;
        _manager = manager;
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * threads that skip the lock.
     */
    public static NasSmsSync getInstance() {
        if (_Instance == null)
            synchronized (NasSmsSync.class) {
                if (_Instance == null)
                    _Instance = new NasSmsSync(NavTypeRegistry.getTerminal(), new SmsRepository());
            }

        return _Instance;
    }

    private boolean pull() {
        NasCfgSyncDao syncCfg = _manager.findSyncCfg(getCode());
        // The cursor starts at the stored remote time, or at 0 when no config row exists, so the
        // first request sends time=0.
        long updateTime = syncCfg != null ? syncCfg.getRemoteTime() : 0;

        List<NasAppSmsDto> pageList;
        // The loop repeats while a page comes back full (50 items); any shorter page ends it after
        // that page is saved.
        do {
            HashMap<String, String> querys = new HashMap<>();
            querys.put("time", String.valueOf(updateTime));
            // Page is always 1, so each request differs from the previous one only by the raised
            // time value.
            querys.put("page", "1");
            querys.put("limit", String.valueOf(PAGE_COUNT));

            ScmApiDataResponse<NasPageSmsResult> response;
            try {
                String json = _terminal.GetString("/NasSyncSms/Pull", querys);
                response = GsonUtils.jsonToApiDataResponse(json, NasPageSmsResult.class);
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

            NasPageSmsResult pageResult = response.getData();
            if (pageResult == null)
                break;

            pageList = pageResult.items;
            if (pageList == null || pageList.isEmpty())
                break;

            for (NasAppSmsDto dto : pageList) {
                savePullDto(dto);
                // The cursor follows each item's update time while the stored row takes its sync
                // time; for example, update times 200 and 240 send 240 on the next request.
                if (updateTime < dto.getUpdateTime())
                    updateTime = dto.getUpdateTime();
            }

            // The cursor is saved after every page, so an error on a later page lets the next run
            // resume from here.
            _manager.saveRemoteTime(updateTime, getCode());
        } while (pageList.size() >= PAGE_COUNT);

        return true;
    }

    private boolean push() {
        boolean success = true;
        List<NasAppSmsDao> list = _manager.listPendingSync();
        // Every pending row is tried even after one fails; the result is false if any row failed.
        if (list != null && !list.isEmpty())
            for (NasAppSmsDao dao : list) {
                if (!this.savePushDao(dao))
                    success = false;
            }

        return success;
    }

    /**
     * Local lookup uses the remote item's nas id. A row with handle 1 is never overwritten by a pull,
     * whatever the remote time. New rows get handle 3 but no sync result.
     */
    private void savePullDto(NasAppSmsDto dto) {
        NasAppSmsDao dao = _manager.findByNasId(dto.getNasId());
        if (dao == null) {
            NasSyncDataDao syncDao = dto.toDao();
            syncDao.setNasId(dto.getNasId());
            syncDao.setSyncTime(dto.getSyncTime());
            syncDao.setSyncHandle(3);
            _manager.addDao(syncDao);
            return;
        }

        if (dao.getSyncHandle() == 1)
            return;

        // The remote fields are mapped onto the existing row object before its nas id, sync time
        // and handle are stamped.
        NasSyncDataDao syncDao = dto.toDao(dao);
        syncDao.setNasId(dto.getNasId());
        syncDao.setSyncTime(dto.getSyncTime());
        syncDao.setSyncHandle(3);
        _manager.updateDao(syncDao);
    }

    private boolean savePushDao(NasAppSmsDao dao) {
        ScmApiDataResponse<NasAppSmsDto> response;
        try {
            String json = GsonUtils.toJson(NasAppSmsDto.fromDao(dao));
            response = _terminal.PostJsonObject("/NasSyncSms/Push", json, NasAppSmsDto.class);
        } catch (Exception e) {
            // On a thrown error the row gets result 1 and is written through updateDao rather than
            // updateSyncDao.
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

        NasAppSmsDto resultDto = response.getData();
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

        // Server result 2 maps the server's copy onto the row; unlike the notes sync, the row's
        // sync time is not restamped from the response here.
        if (resultDto.getSyncResult() == 2) {
            NasSyncDataDao updateDao = resultDto.toDao(dao);
            updateDao.setNasId(resultDto.getNasId());
            updateDao.setSyncHandle(3);
            updateDao.setSyncResult(2);
            updateDao.setSyncMessage("已使用服务端数据！");

            _manager.updateDao(updateDao);

            return true;
        }

        // Server result 1 keeps the local content but takes the nas id from the response, and
        // takes the new sync time from the response's update time.
        if (resultDto.getSyncResult() == 1) {
            dao.setNasId(resultDto.getNasId());
            dao.setSyncHandle(3);
            dao.setSyncResult(2);
            dao.setSyncTime(resultDto.getUpdateTime());
            dao.setSyncMessage("数据同步完成！");

            _manager.updateDao(dao);

            return true;
        }

        // Any other server result leaves the row unchanged and counts as a failure.
        return false;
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
        return "nas_app_sms";
    }

    @Override
    public boolean hasTodo() {
        // True when the repository lists any pending rows, that is, when a push would have
        // something to send.
        List<NasAppSmsDao> list = _manager.listPendingSync();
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
