/*
 * Keeps GTD header records in step with the server in both directions through one lazily created
 * shared instance. Sync first pushes each local record the repository reports as needing sync, one
 * request per record. It then pulls pages of remote records newer than the stored remote time and
 * writes them locally. An atomic flag allows one Sync at a time, and an overlapping call returns
 * true at once without doing any work. start, pause and close only toggle the flag that isRunning
 * reports, and Sync never reads it.
 */
package com.zalsafen.nas.sync.gtd;

import com.zalsafen.dto.ScmDto;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.NasSyncDataDao;
import com.zalsafen.nas.dao.app.NasAppGtdHeaderDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.nas.dto.app.NasAppGtdDto;
import com.zalsafen.nas.sync.INasAppSync;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.GtdHeaderRepository;
import unnamed.NavTypeRegistry;

public class NasGtdSync implements INasAppSync {
	private static final String TAG = "NasGtdSync";
	/**
	 * Page size. A pull page with fewer items than this ends the pull loop.
	 */
	private static final int PAGE_COUNT = 50;

	private final AtomicBoolean _syncing = new AtomicBoolean(false);

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile NasGtdSync _Instance;
	private final ScmTerminal _terminal;
	private final GtdHeaderRepository _manager;

	/**
	 * Set by start and cleared by pause and close; only isRunning reads it.
	 */
	private boolean _running;

	private NasGtdSync(ScmTerminal terminal, GtdHeaderRepository repository) {
		_terminal = terminal;
		_manager = repository;
	}

	private void createGtdByRemote(NasAppGtdDto dto) {
		NasSyncDataDao dao = dto.toDao();
		dao.setNasId(dto.getNasId());
		dao.setSyncTime(dto.getSyncTime());
		// The insert's prepareCreate queues every new row for push; a pulled row is in sync already.
		_manager.addDao(dao);
		// A second update writes handle 3 and result 2, the same pair that updateGtdByRemote and a
		// successful push set.
		dao.setSyncHandle(3);
		dao.setSyncResult(2);
		_manager.updateSyncDao(dao);
	}

	public static NasGtdSync getInstance() {
		if (_Instance == null) {
			synchronized (NasGtdSync.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// each building an instance.
				if (_Instance == null) {
					_Instance = new NasGtdSync(NavTypeRegistry.getTerminal(), new GtdHeaderRepository());
				}
			}
		}
		return _Instance;
	}

	@Override
	public String getCode() {
		return "nas_gtd_header";
	}

	private boolean pull() {
		NasCfgSyncDao syncCfg = _manager.findSyncCfg(getCode());
		// Without a stored config the pull asks for records from time 0.
		long remote = (syncCfg != null) ? syncCfg.getRemoteTime() : 0;

		boolean hasMore = true;
		while (hasMore) {
			HashMap<String, String> params = new HashMap<>();
			params.put("time", String.valueOf(remote));
			// The page number is always 1. Progress comes from raising the time parameter to the
			// newest sync time seen, so if a page's items reach time 1000 the next request sends
			// time=1000.
			params.put("page", "1");
			params.put("limit", String.valueOf(PAGE_COUNT));
			ScmApiDataResponse<NasPageGtdResult> response;
			try {
				response = GsonUtils.jsonToApiDataResponse(_terminal.GetString("/NasSyncGtd/Pull", params), NasPageGtdResult.class);
			} catch (Exception ex) {
				LogUtils.Error(TAG, ex);
				return false;
			}

			if (response == null) {
				LogUtils.Info(TAG, "服务器响应内容为空！");
				return false;
			}

			if (!response.isSuccess()) {
				LogUtils.Info(TAG, response.getMessage());
				return false;
			}

			NasPageGtdResult result = response.getData();
			if (result == null)
				break;

			List<NasAppGtdDto> items = result.items;
			if (items == null || items.isEmpty())
				break;

			for (NasAppGtdDto item : items) {
				savePullDto(item);
				if (remote < item.getSyncTime())
					remote = item.getSyncTime();
			}

			// The remote time is saved after each page, so a pull that fails later restarts from
			// the last saved page.
			_manager.saveRemoteTime(remote, getCode());

			// A page of exactly 50 items triggers one more request, which ends the loop if it
			// comes back empty.
			hasMore = items.size() >= PAGE_COUNT;
		}
		return true;
	}

	private boolean push() {
		boolean rs = true;
		List<NasAppGtdHeaderDao> data = _manager.findAllNeedSync();
		if (data == null || data.isEmpty())
			return rs;

		for (NasAppGtdHeaderDao item : data) {
			if (!savePushDao(item))
				rs = false;
		}

		return rs;
	}

	/**
	 * An unknown nas id creates a local row, and a newer remote sync time overwrites. At an equal
	 * or older time, a local row with handle 1 is kept and any other row is overwritten.
	 */
	private void savePullDto(NasAppGtdDto dto) {
		NasAppGtdHeaderDao dao = _manager.findByNasId(dto.getNasId());
		if (dao == null) {
			createGtdByRemote(dto);
			return;
		}

		if (dto.getSyncTime() > dao.getSyncTime()) {
			updateGtdByRemote(dto, dao);
			return;
		}

		if (dao.getSyncHandle() == 1)
			return;

		updateGtdByRemote(dto, dao);
	}

	/**
	 * Acts on the server's sync result. Null data or result 3 records a failure with handle 3, and
	 * 2 copies the server's fields into the row. 1 keeps the local fields but stores the server's
	 * nas id and time, and any other value returns false without saving.
	 */
	private boolean savePushDao(NasAppGtdHeaderDao dao) {
		ScmApiDataResponse<NasAppGtdDto> response;
		try {
			ScmDto param = NasAppGtdDto.fromDao(dao);
			param.setId(dao.getNasId());
			String token = GsonUtils.toJson(param);
			response = _terminal.PostJsonObject("/NasSyncGtd/Push", token, NasAppGtdDto.class);
		} catch (Exception ex) {
			LogUtils.Error(TAG, ex);
			dao.setSyncResult(1);
			_manager.updateDao(dao);
			return false;
		}

		if (response == null || !response.isSuccess()) {
			dao.setSyncResult(1);
			_manager.updateSyncDao(dao);
			return false;
		}

		NasAppGtdDto dto = response.getData();
		if (dto == null) {
			dao.setSyncHandle(3);
			dao.setSyncResult(1);
			dao.setSyncMessage("服务端返回状态为空！");
			_manager.updateSyncDao(dao);
			return false;
		}

		if (dto.getSyncResult() == 3) {
			dao.setSyncHandle(3);
			dao.setSyncResult(1);
			dao.setSyncMessage("服务端返回找不到数据！");
			_manager.updateSyncDao(dao);
			return false;
		}

		if (dto.getSyncResult() == 2) {
			NasSyncDataDao syncDao = dto.toDao(dao);
			syncDao.setNasId(dto.getNasId());
			syncDao.setSyncTime(dto.getSyncTime());
			syncDao.setSyncHandle(3);
			syncDao.setSyncResult(2);
			syncDao.setSyncMessage("已使用服务端数据！");
			_manager.updateDao(syncDao);
			return true;
		}

		if (dto.getSyncResult() == 1) {
			dao.setNasId(dto.getNasId());
			dao.setSyncTime(dto.getSyncTime());
			dao.setSyncHandle(3);
			dao.setSyncResult(2);
			dao.setSyncMessage("数据同步完成！");
			_manager.updateDao(dao);
			return true;
		}

		return false;
	}

	private void updateGtdByRemote(NasAppGtdDto dto, NasAppGtdHeaderDao dao) {
		dto.toDao(dao);
		dao.setNasId(dto.getNasId());
		dao.setSyncTime(dto.getSyncTime());
		dao.setSyncHandle(3);
		dao.setSyncResult(2);
		_manager.updateDao(dao);
	}

	@Override
	public boolean hasTodo() {
		// Uses the same query as push, so true means push would send at least one record.
		List<NasAppGtdHeaderDao> data = _manager.findAllNeedSync();
		if (data == null || data.isEmpty())
			return false;

		return true;
	}

	@Override
	public boolean isRunning() {
		return _running;
	}

	@Override
	public void close() {
		_running = false;
	}

	@Override
	public boolean Sync() {
		if (!_syncing.compareAndSet(false, true)) {
			LogUtils.Info(TAG, "同步进行中，跳过本次请求");
			return true;
		}

		try {
			// Both phases always run, pull even after a failed push, and the result is true only
			// if both succeed.
			boolean pushRs = push();
			boolean pullRs = pull();

			boolean result = pullRs && pushRs;
			return result;
		} finally {
			_syncing.set(false);
		}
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
		// The calendar is ignored, and each call runs a full Sync subject to the overlap guard.
		Sync();
	}
}
