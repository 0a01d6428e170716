/*
 * Two-way contact sync between the local store and the NAS server for the current terminal, run
 * through one shared instance. Sync first pushes every locally pending row, then pulls server
 * changes newer than the stored remote time. An atomic flag stops two syncs from overlapping. Push
 * outcomes are written back to each row's handle, result and message fields, while pulled rows are
 * inserted or merged by NAS id. The lifecycle methods only toggle a running flag, and watch runs a
 * full sync on every call.
 */
package com.zalsafen.nas.sync.contacts;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.NasSyncDataDao;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.nas.dto.app.NasAppContactsDto;
import com.zalsafen.nas.sync.INasAppSync;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NasAppContactsRepository;
import unnamed.NavTypeRegistry;

// 联系人同步
public class NasContactsSync implements INasAppSync {
    private static final String TAG = "NasContactsSync";
    private static final int PAGE_COUNT = 50;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NasContactsSync _Instance;
    /**
     * Held true for the span of one Sync, so a concurrent caller is skipped rather than run
     * alongside it.
     */
    private final AtomicBoolean _syncing = new AtomicBoolean(false);
    private final NasAppContactsRepository _manager;
    private final ScmTerminal _terminal;
    /**
     * Toggled by start, pause and close and read only by isRunning; Sync does not check it.
     */
    private boolean _running;

    private NasContactsSync(ScmTerminal tTerminal, NasAppContactsRepository manager) {
        this._terminal = tTerminal;
        this._manager = manager;
    }

    public static NasContactsSync getInstance() {
        if (_Instance == null) {
            synchronized (NasContactsSync.class) {
                if (_Instance == null) {
                    _Instance = new NasContactsSync(NavTypeRegistry.getTerminal(), new NasAppContactsRepository());
                }
            }
        }
        return _Instance;
    }

    @Override
    public boolean Sync() {
        // A skipped call reports true, so an overlap is not counted as a failure.
        if (!_syncing.compareAndSet(false, true)) {
            LogUtils.Info(TAG, "同步进行中，跳过本次请求");
            return true;
        }

        try {
            // Pull runs even if push failed; the result is true only when both succeed.
            boolean t追加 = push();
            boolean tPull = pull();
            return t追加 && tPull;
        } finally {
            // Cleared in finally, so an exception cannot leave every later Sync skipped.
            _syncing.set(false);
        }
    }

    private boolean push() {
        List<NasAppContactsDao> dataList = _manager.findPendingSync();
        if (dataList == null || dataList.isEmpty()) return true;

        boolean allSuccess = true;
        // Every row is tried even after a failure, and one failure makes the whole push false.
        for (NasAppContactsDao tData : dataList) {
            if (!savePushDao(tData)) {
                allSuccess = false;
            }
        }
        return allSuccess;
    }

    private boolean pull() {
        NasCfgSyncDao tSyncDao = _manager.findSyncCfg(getCode());
        // With no stored sync config, the pull starts from time 0.
        long tSyncTime = tSyncDao != null ? tSyncDao.getRemoteTime() : 0;

        // 每次按最新同步时间请求第一页
        while (true) {
            // Each round asks again for page 1, because the time has advanced to the newest row
            // seen. For example, 120 new rows arrive as 50, 50 and then 20, and the short page
            // ends the loop.
            HashMap<String, String> tReqData = new HashMap<>();
            tReqData.put("time", String.valueOf(tSyncTime));
            tReqData.put("page", "1");
            tReqData.put("limit", String.valueOf(PAGE_COUNT));

            ScmApiDataResponse<NasPageContactsResult> tResponse;
            try {
                String tContent = _terminal.GetString("/NasSyncContacts/Pull", tReqData);
                tResponse = GsonUtils.jsonToApiDataResponse(tContent, NasPageContactsResult.class);
            } catch (Exception ex) {
                LogUtils.Error(TAG, ex);
                return false;
            }
            if (tResponse == null) {
                LogUtils.Info(TAG, "服务器响应内容为空！");
                return false;
            }
            if (!tResponse.isSuccess()) {
                LogUtils.Info(TAG, tResponse.getMessage());
                return false;
            }

            ScmPageResult<NasAppContactsDto> tPageResult = tResponse.getData();
            if (tPageResult == null) break;

            List<NasAppContactsDto> items = tPageResult.items;
            if (items == null || items.isEmpty()) break;

            for (NasAppContactsDto dto : items) {
                savePullDto(dto);
                if (tSyncTime < dto.getSyncTime()) {
                    tSyncTime = dto.getSyncTime();
                }
            }

            // Saved after every page, so an error on a later page keeps the progress already made.
            _manager.saveRemoteTime(tSyncTime, getCode());
            if (items.size() < PAGE_COUNT) break;
        }
        return true;
    }


    /**
     * Sends one pending row and records the outcome on it. The server's result code decides
     * between marking a failure, taking the server's copy or accepting the local copy.
     */
    private boolean savePushDao(NasAppContactsDao tSourceDao) {
        ScmApiDataResponse<NasAppContactsDto> tResponse;
        try {
            String tData = GsonUtils.toJson(NasAppContactsDto.fromDao(tSourceDao));
            tResponse = _terminal.PostJsonObject("/NasSyncContacts/Push", tData, NasAppContactsDto.class);
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
            // A transport error marks the row result 1 through updateDao; a null or failed
            // response below uses updateSyncDao instead.
            tSourceDao.setSyncResult(1);
            _manager.updateDao(tSourceDao);
            return false;
        }

        if (tResponse == null || !tResponse.isSuccess()) {
            tSourceDao.setSyncResult(1);
            _manager.updateSyncDao(tSourceDao);
            return false;
        }

        NasAppContactsDto tData = tResponse.getData();
        if (tData == null) {
            tSourceDao.setSyncHandle(3);
            tSourceDao.setSyncResult(1);
            tSourceDao.setSyncMessage("服务端返回状态为空！");
            _manager.updateSyncDao(tSourceDao);
            return false;
        }
        // 1.1:查找不到数据
        if (tData.getSyncResult() == 3) {
            tSourceDao.setSyncHandle(3);
            tSourceDao.setSyncResult(1);
            tSourceDao.setSyncMessage("服务端返回找不到数据！");
            _manager.updateSyncDao(tSourceDao);
            return false;
        }
        // 1.2:服务端数据新
        if (tData.getSyncResult() == 2) {
            // The server copy replaces the local values, and the row is then marked handle 3,
            // result 2, with the server's update time.
            NasSyncDataDao tDao = tData.toDao(tSourceDao);
            tDao.setNasId(tData.getNasId());
            tDao.setSyncTime(tData.getUpdateTime());
            tDao.setSyncHandle(3);
            tDao.setSyncResult(2);
            tDao.setSyncMessage("已使用服务端数据！");
            _manager.updateDao(tDao);
            return true;
        }
        // 1.3:同步完成
        if (tData.getSyncResult() == 1) {
            tSourceDao.setNasId(tData.getNasId());
            tSourceDao.setSyncTime(tData.getUpdateTime());
            tSourceDao.setSyncHandle(3);
            tSourceDao.setSyncResult(2);
            tSourceDao.setSyncMessage("数据同步完成！");
            _manager.updateDao(tSourceDao);
            return true;
        }
        // Any other server result returns false and leaves the row unwritten.
        return false;
    }

    /**
     * Pulled rows are matched to local rows by NAS id. An unknown id becomes a new row marked
     * handle 3.
     */
    private void savePullDto(NasAppContactsDto tSourceDto) {
        NasAppContactsDao tPersistDao = _manager.findByNasId(tSourceDto.getNasId());

        // 1.本地数据不存在
        if (tPersistDao == null) {
            NasSyncDataDao tNewDao = NasAppContactsDto.toDao(tSourceDto);
            tNewDao.setNasId(tSourceDto.getNasId());
            tNewDao.setSyncTime(tSourceDto.getSyncTime());
            tNewDao.setSyncHandle(3);
            _manager.addDao(tNewDao);
            return;
        }

        // 2.本地数据处理状态为 1 时保留本地数据
        if (tPersistDao.getSyncHandle() == 1) return;

        // 3.本地数据同步下载
        NasAppContactsDto.toDao(tSourceDto, tPersistDao);
        // The server values overwrite the local row, which is then marked handle 3, result 2, with
        // the server's sync time.
        tPersistDao.setSyncHandle(3);
        tPersistDao.setSyncResult(2);
        tPersistDao.setSyncTime(tSourceDto.getSyncTime());
        _manager.updateDao(tPersistDao);
    }

    @Override
    public String getCode() {
        return "nas_app_contacts";
    }

    /**
     * Runs the same pending query as push, so true means the next Sync has rows to send.
     */
    @Override
    public boolean hasTodo() {
        List<NasAppContactsDao> dataList = _manager.findPendingSync();
        return dataList != null && !dataList.isEmpty();
    }

    /**
     * The Calendar is ignored; every call runs a full push and pull.
     */
    @Override
    public void watch(Calendar tCalendar) {
        Sync();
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
    public boolean isRunning() {
        return _running;
    }

    @Override
    public void close() {
        _running = false;
    }
}
