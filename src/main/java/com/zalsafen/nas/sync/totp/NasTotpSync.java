/*
 * Keeps local one-time-password rows in step with a server. Sync first pushes every pending local
 * row and then pulls server records page by page. pull starts from a remote-time cursor kept in
 * the sync config and merges each record through savePullDto. After each page it stores the
 * highest sync time seen. push sends each row and writes the server's verdict back into it. An
 * AtomicBoolean keeps overlapping Sync calls from running together, and getInstance returns one
 * lazily built shared instance.
 */
package com.zalsafen.nas.sync.totp;

import com.zalsafen.dto.ScmDto;
import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.nas.dto.app.NasAppOtpDto;
import com.zalsafen.nas.sync.INasAppSync;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NasAppOtpSyncManager;
import unnamed.NavTypeRegistry;

public class NasTotpSync implements INasAppSync
{
    /**
     * Page size sent as the limit. A reply of 50 items asks again, while 49 ends the pull loop.
     */
    private static final int PAGE_COUNT = 50;
    private static final String TAG = "NasTotpSync";

    private final ScmTerminal _terminal;
    private final NasAppOtpSyncManager _manager;

    /**
     * Only start, pause and close set this, and only isRunning reads it; Sync does not check it.
     */
    private boolean _running;
    private final AtomicBoolean _syncing = new AtomicBoolean(false);

    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile NasTotpSync _Instance;

    private NasTotpSync(ScmTerminal terminal, NasAppOtpSyncManager manager)
    {
        _terminal = terminal;
        _manager = manager;
    }

    /**
     * Inserts a row for a server record with no local match by NasId. It gets the same handle 3 /
     * result 2 pair that every applied remote record receives.
     */
    private void createTotpByRemote(NasAppOtpDto dto)
    {
        NasAppOtpDao dao = dto.toDao();
        dao.setNasId(dto.getNasId());
        dao.setSyncTime(dto.getSyncTime());

        dao.setSyncHandle(3);
        dao.setSyncResult(2);

        _manager.insertDao(dao);
    }

    public static NasTotpSync getInstance()
    {
        if (_Instance == null)
        {
            synchronized (NasTotpSync.class)
            {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances.
                if (_Instance == null)
                {
                    _Instance = new NasTotpSync(NavTypeRegistry.getTerminal()
                            , new NasAppOtpSyncManager());
                }
            }
        }
        return _Instance;
    }

    private boolean pull()
    {
        NasCfgSyncDao cfgSync = _manager.getSyncConfig(getCode());
        // With no config row the cursor starts at 0, so the first pull asks from the beginning.
        long time = 0L;
        if (cfgSync != null)
        {
            time = cfgSync.getRemoteTime();
        }

        while (true)
        {
            HashMap<String, String> params = new HashMap<>();
            params.put("time", String.valueOf(time));
            // The page stays 1 on every request. Progress comes only from raising time to the
            // newest sync time already received.
            params.put("page", "1");
            params.put("limit", String.valueOf(PAGE_COUNT));

            String str = "";
            ScmApiDataResponse<NasPageTotpResult> apiResult;
            try
            {
                str = _terminal.GetString("/NasSyncOtp/Pull", params);
                apiResult = GsonUtils.jsonToApiDataResponse(str, NasPageTotpResult.class);
            } catch (Exception e)
            {
                // Any transport or parse failure aborts the pull with false; cursors saved for
                // earlier pages remain.
                LogUtils.Error(TAG, e);
                return false;
            }
            if (apiResult == null)
            {
                LogUtils.Info(TAG, "服务器响应内容为空！");
                return false;
            }
            if (!apiResult.isSuccess())
            {
                LogUtils.Info(TAG,apiResult.getMessage() );
                return false;
            }

            ScmPageResult<NasAppOtpDto> pageResult = apiResult.getData();
            // A successful reply with no data or no items ends the pull as success, not as an
            // error.
            if (pageResult == null)
                break;
            List<NasAppOtpDto> listDto = pageResult.items;
            if (listDto==null||listDto.isEmpty())
                break;

            //*************************************************************************
            // 循环插入或更新SYNC数据表，直至，获取的数量小于PAGE_COUNT
            //*************************************************************************
            for (NasAppOtpDto dto : listDto)
            {
                savePullDto(dto);
                // Keeps the largest sync time in the page. For example, items at 100, 140 and 120
                // leave time at 140.
                if (time < dto.getSyncTime())
                {
                    time = dto.getSyncTime();
                }
            }
            // 保存本页最大的同步时间戳，作为下一次拉取的起点。
            _manager.updateRemoteTime(time, getCode());

            if (listDto.size() < PAGE_COUNT)
            {
                break;
            }
        }

        return true;
    }

    private boolean push()
    {
        List<NasAppOtpDao> listDao = _manager.getPendingDaos();
        if (listDao == null || listDao.isEmpty())
        {
            return true;
        }

        boolean result = true;
        // Every row is tried even after a failure, and the result is false if any row failed.
        for (NasAppOtpDao dao : listDao)
        {
            if (!savePushDao(dao))
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * Merges one server record. With no local row it inserts one. A newer server sync time
     * overwrites the local row. Otherwise a local row with handle 1 is kept and any other row is
     * overwritten. For example, local 100 and server 120 overwrites, while both at 100 with handle
     * 1 keeps the local row.
     */
    private void savePullDto(NasAppOtpDto dto)
    {
        NasAppOtpDao dao = _manager.getDaoByNasId(dto.getNasId());
        if (dao == null)
        {
            createTotpByRemote(dto);
            return;
        }
        // 服务端数据，覆盖本地数据。
        if (dto.getSyncTime() > dao.getSyncTime())
        {
            updateTotpByRemote(dto, dao);
            return;
        }

        // 前次同步的数据，尚未再次同步的，不覆盖。
        if (dao.getSyncHandle() == 1)
        {
            return;
        }

        // 否则，服务端数据，覆盖本地数据。
        updateTotpByRemote(dto, dao);
    }

    /**
     * Posts one row with its NasId as the id. An exception or an unsuccessful reply sets result 1
     * and returns false. No data or syncResult 3 also sets handle 3. syncResult 2 adopts the
     * server copy, and 1 keeps local fields but stores the server id and time. Any other value
     * returns false and leaves the row untouched.
     */
    private boolean savePushDao(NasAppOtpDao dao)
    {
        ScmApiDataResponse<NasAppOtpDto> apiResult;
        try
        {
            ScmDto dto = NasAppOtpDto.fromDao(dao);
            dto.setId(dao.getNasId());

            String dtoJson = GsonUtils.toJson(dto);

            apiResult = _terminal.PostJsonObject("/NasSyncOtp/Push", dtoJson, NasAppOtpDto.class);
        } catch (Exception e)
        {
            LogUtils.Error(TAG, e);
            dao.setSyncResult(1);
            _manager.saveDao(dao);
            return false;
        }

        if (apiResult == null || !apiResult.isSuccess())
        {
            dao.setSyncResult(1);
            _manager.updateSyncDao(dao);
            return false;
        }
        NasAppOtpDto dstDto = apiResult.getData();
        if (dstDto == null)
        {
            dao.setSyncHandle(3);
            dao.setSyncResult(1);
            dao.setSyncMessage("服务端返回状态为空！");
            _manager.updateSyncDao(dao);
            return false;
        }

        // 如果远程数据未找到
        if (dstDto.getSyncResult() == 3)
        {
            dao.setSyncHandle(3);
            dao.setSyncResult(1);
            dao.setSyncMessage("服务端返回找不到数据！");
            _manager.updateSyncDao(dao);
            return false;
        }

        if (dstDto.getSyncResult() == 2)
        {
            // 保存服务端返回的数据，而不是使用本地的。
            NasAppOtpDao syncDao = dstDto.toDao(dao);
            syncDao.setNasId(dstDto.getNasId());
            syncDao.setSyncTime(dstDto.getSyncTime());
            syncDao.setSyncHandle(3);
            syncDao.setSyncResult(2);
            syncDao.setSyncMessage("已使用服务端数据！");

            _manager.saveDao(syncDao);
            return true;
        }

        if (dstDto.getSyncResult() == 1)
        {
            // 保留本地数据，只记录服务端返回的ID与同步时间。
            dao.setNasId(dstDto.getNasId());
            dao.setSyncTime(dstDto.getSyncTime());
            dao.setSyncHandle(3);
            dao.setSyncResult(2);
            dao.setSyncMessage("数据同步完成！");

            _manager.saveDao(dao);
            return true;
        }

        return false;
    }

    /**
     * Overwrites an existing row in place and saves it with the same handle/result pair as an
     * inserted remote record.
     */
    private void updateTotpByRemote(NasAppOtpDto dto, NasAppOtpDao dao)
    {
        dto.toDao(dao);
        dao.setNasId(dto.getNasId());
        dao.setSyncTime(dto.getSyncTime());

        dao.setSyncHandle(3);
        dao.setSyncResult(2);

        _manager.saveDao(dao);
    }


    @Override
    public boolean Sync()
    {
        // An overlapping call returns true at once, so the caller sees no failure.
        if (!_syncing.compareAndSet(false, true))
        {
            LogUtils.Info(TAG, "同步进行中，跳过本次请求");
            return true;
        }

        try
        {
            // 先推送本地数据
            boolean pushResult = push();
            // pull runs even if push failed, and the two results are combined only after both
            // finish.
            boolean pullResult = pull();

            return pullResult && pushResult;
        } finally
        {
            // Cleared in finally so an exception cannot leave every later Sync skipped.
            _syncing.set(false);
        }
    }

    @Override
    public void close()
    {
        _running = false;
    }

    @Override
    public String getCode()
    {
        // Key for reading and updating this sync's remote-time cursor.
        return "nas_app_otp";
    }

    @Override
    public boolean hasTodo()
    {
        List<NasAppOtpDao> listDao = _manager.getPendingDaos();
        return listDao != null && !listDao.isEmpty();
    }

    @Override
    public boolean isRunning()
    {
        return _running;
    }

    @Override
    public void pause()
    {
        _running = false;
    }

    @Override
    public void start()
    {
        _running = true;
    }

    @Override
    public void watch(Calendar calendar)
    {
        // The calendar is ignored; each watch tick runs a full Sync, subject to the overlap guard.
        Sync();
    }
}
