/*
 * Drives sync for one configured NAS folder. Init must run first: it stores the folder config,
 * finds or creates the root directory record and builds the local and remote sync helpers, which
 * receive this object back. Those helpers add entries to a short-lived ignore list so that changes
 * the sync itself makes are not reported again by the watchers. Scan runs a local scan, then a
 * remote scan, and turns the scan marks left on resource records into log records. watch is the
 * periodic tick: it triggers one full Scan per day and then polls the remote side before the local
 * side.
 */
package com.zalsafen.nas.sync.folder;

import com.zalsafen.dao.ScmDao;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.sync.INasWatcher;
import com.zalsafen.receiver.NetworkChangeReceiver;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.LogUtils;
import com.zalsafen.utils.TextUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.NasFileRepository;

public class NasFolderSync implements INasWatcher {
    private static final String TAG = "NasFolderSync";
    public static final String TAG_NATIVE = "本地", TAG_REMOTE = "远端";
    /**
     * Used both as the shift count and as the threshold in IsIgnoreTimeout.
     */
    private static final int DefaultIgnoreTimeoutSeconds = 10;
    /**
     * Static, so one listener receives messages from every folder instance, distinguished by
     * folder id.
     */
    private static OnMessageListener _messageListener = null;
    private NasCfgFolderDvo _FolderDvo;
    private ScmTerminal _ScmTerminal;
    private NasFileRepository _NasManager;
    private NasLocalSync _NasLocal;
    private NasRemoteSync _NasRemote;
    private boolean _Scaning, _Running;
    /**
     * Entries suppress watcher events for paths the sync changed itself; they are dropped once
     * expired or, for most one-shot entries, once matched.
     */
    private List<NasChangedFile> _IgnoredFiles = new ArrayList<>();
    public NasResFileDao RootDirDao;
    public boolean IsSyncRemote;
    /**
     * Starts at 0, which no day of month equals, so the first watch tick always triggers a scan.
     */
    private int _LastDay = 0;
    public static void setMessageListener(OnMessageListener listener) {
        _messageListener = listener;
    }
    public NasFolderSync(ScmTerminal terminal, NasFileRepository manager) {
        _ScmTerminal = terminal;
        _NasManager = manager;
    }
    /**
     * Copies a resource record into a new log record. Path is set twice, and the second call keeps
     * the client-path form. The handle argument goes to setDir, while setHandle always receives 1.
     */
    private NasLogFileDao GetLogFileDaoByResDao(NasResFileDao resFileDao, int opt, int handle) {
        NasLogFileDao logFileDao = new NasLogFileDao();
        logFileDao.setFolderId(_FolderDvo.getId());
        logFileDao.setDirId(resFileDao.getDirId());
        logFileDao.setResId(resFileDao.getId());
        logFileDao.setName(resFileDao.getName());
        logFileDao.setPath(resFileDao.getPath());
        logFileDao.setHash(resFileDao.getHash());
        logFileDao.setSize(resFileDao.getSize());
        logFileDao.setModifyTime(resFileDao.getModifyTime());
        logFileDao.setType(resFileDao.getType());
        logFileDao.setKind(resFileDao.getKind());
        logFileDao.setOpt(opt);
        logFileDao.setDir(handle);
        logFileDao.setPath(_FolderDvo.getClientPath(resFileDao.getPath()));
        logFileDao.setHandle(1);
        logFileDao.setResult(0);
        logFileDao.prepareCreate();
        return logFileDao;
    }



    /**
     * Returns a directory already recorded as deleted (type 10, scan 3) that is a path ancestor of
     * resDao. Appending "/" stops "/a" from matching "/ab". Only ancestors added earlier in Scan's
     * loop are found, so the collapse depends on the order of the query results.
     */
    private NasResFileDao GetDeleteDao(List<NasResFileDao> deleteDaos, NasResFileDao resDao) {
        for (NasResFileDao dao: deleteDaos) {
            if (dao.type == 10 && dao.scan == 3 && resDao.path.startsWith(dao.path + "/"))
                return dao;
        }
        return null;
    }
    /**
     * Shifting right by 10 divides milliseconds by 1024, and the result must exceed 10. For
     * example, 12,000 ms gives 11 and has expired, while 11,000 ms gives 10 and has not; expiry
     * therefore starts at 11,264 ms.
     */
    private boolean IsIgnoreTimeout(NasChangedFile file, Date now) {
        long diff = (now.getTime() - file.time) >> DefaultIgnoreTimeoutSeconds;
        return diff > DefaultIgnoreTimeoutSeconds;
    }
    /**
     * Walks the list once and removes expired entries in passing, without advancing the index
     * after a removal. A recursive entry matches the exact path case-insensitively, or any path
     * starting with it case-sensitively, and stays until it expires. A non-recursive exact match
     * is consumed on first use, except for opt 12, which keeps matching until it expires.
     */
    public boolean IsIgnoredFile(int opt, String file) {
        Date now = new Date();
        for(int i = 0; i < _IgnoredFiles.size();) {
            NasChangedFile ignoredFile = _IgnoredFiles.get(i);
            if (IsIgnoreTimeout(ignoredFile, now)) {
                _IgnoredFiles.remove(i);
                continue;
            }
            if (ignoredFile.opt == opt) {
                if (ignoredFile.recursive) {
                    if (file.equalsIgnoreCase(ignoredFile.file) || file.startsWith(ignoredFile.file))
                        return true;
                } else {
                    if (file.equalsIgnoreCase(ignoredFile.file)) {
                        if(ignoredFile.opt != 12)
                            _IgnoredFiles.remove(i);
                        return true;
                    }
                }
            }
            i++;
        }
        return false;
    }


    /**
     * Returns only the first entry with the same opt and a case-insensitively equal path.
     */
    private NasChangedFile getIgnoredFile(int opt, String file) {
        for (NasChangedFile ignoreFile: _IgnoredFiles) {
            if (ignoreFile.opt == opt && file.equalsIgnoreCase(ignoreFile.file))
                return ignoreFile;
        }
        return null;
    }
    public void AddIgnoreFile(int type, int opt, String file, String name, long time) {
        AddIgnoreFile(type, opt, file, name, time, false);
    }
    /**
     * For opt 12, an existing entry on the same path only has its time refreshed, keeping its
     * original type, name and recursive flag. For every other opt, each call appends a new entry,
     * so duplicates can build up until they are matched or expire.
     */
    public void AddIgnoreFile(int type, int opt, String file, String name, long time, boolean recursive) {
        if (opt == 12) {
            NasChangedFile ignoredFile = getIgnoredFile(opt, file);
            if (ignoredFile != null) {
                ignoredFile.time = time;
                return;
            }
        }
        NasChangedFile ignoreFile = new NasChangedFile();
        ignoreFile.type = type;
        ignoreFile.opt = opt;
        ignoreFile.name = name;
        ignoreFile.file = file;
        ignoreFile.time = time;
        ignoreFile.recursive = recursive;
        _IgnoredFiles.add(ignoreFile);
    }
    public void AddCreatedFile(String parentPath, String name) {
        _NasLocal.addCreatedFile(parentPath, name);
    }
    public NasResFileDao CreateRecursiveDirDao(String path) {
        NasResFileDao currentDir = this.RootDirDao;
        String matchPath = "nas:/";
        if(path.startsWith(matchPath))
            path = path.substring(5);
        path = TextUtils.trim(path, '/');
        if (TextUtils.isNullOrEmpty(path))
            return currentDir;
        String[] dirs = TextUtils.split(path, '/');
        for(String dirName : dirs){
            if (TextUtils.isNullOrEmpty(dirName))
                continue;
            matchPath += "/" + dirName;
            NasResFileDao nextDir = _NasManager.findDirByPath(_FolderDvo.getId(), matchPath);
            if (nextDir == null)
                nextDir = AddResFileDirDao(currentDir.getId(), matchPath, dirName);
            currentDir = nextDir;
        }
        return currentDir;
    }
    public NasResFileDao AddResFileDirDao(long parentId, String path, String name) {
        return AddResFileDirDao(parentId, path, name, 0);
    }
    /**
     * Directory records always get type 10 and an empty hash; scan defaults to 0 through the
     * shorter overload.
     */
    public NasResFileDao AddResFileDirDao(long parentId, String path, String name, int scan) {
        NasResFileDao dirDao = new NasResFileDao();
        dirDao.type = 10;
        dirDao.folderId = _FolderDvo.getId();
        dirDao.dirId = parentId;
        dirDao.path = path;
        dirDao.name = name;
        dirDao.hash = "";
        dirDao.scan = scan;
        _NasManager.addDao(dirDao);
        return dirDao;
    }
    /**
     * The remote path is converted to the client form before saving, and nasId takes the remote
     * record's id.
     */
    public NasResFileDao AddResFileDaoByResDto(NasResFileDto resDto, long parentId, int handle) {
        NasResFileDao dirDao = new NasResFileDao();
        dirDao.type = resDto.getType();
        dirDao.folderId = _FolderDvo.getId();
        dirDao.dirId = parentId;
        dirDao.path = _FolderDvo.getClientPath(resDto.getPath());
        dirDao.name = resDto.getName();
        dirDao.hash = resDto.getHash();
        dirDao.size = resDto.getSize();
        dirDao.modifyTime = resDto.getModifyTime();
        dirDao.nasId = resDto.getId();
        dirDao.handle = handle;
        _NasManager.addDao(dirDao);
        return dirDao;
    }
    /**
     * The log record's path is copied as is, since GetLogFileDaoByResDao already stores the
     * client-path form.
     */
    public NasResFileDao AddResFileDaoByLogDao(NasLogFileDao logFileDao, long parentId) {
        NasResFileDao dirDao = new NasResFileDao();
        dirDao.type = logFileDao.getType();
        dirDao.folderId = _FolderDvo.getId();
        dirDao.dirId = parentId;
        dirDao.path = logFileDao.getPath();
        dirDao.name = logFileDao.getName();
        dirDao.hash = logFileDao.getHash();
        dirDao.size = logFileDao.getSize();
        dirDao.modifyTime = logFileDao.getModifyTime();
        dirDao.nasId = logFileDao.getResId();
        _NasManager.addDao(dirDao);
        return dirDao;
    }
    public NasResFileDao AddResFileDocDao(long parentId, String filePath, String name,
                                          String hash, long size, long modifyTime) {
        return AddResFileDocDao(parentId, filePath, name, hash, size, modifyTime, 0);
    }
    public NasResFileDao AddResFileDocDao(long parentId, String filePath, String name,
                                          String hash, long size, long modifyTime, int scan) {
        NasResFileDao fileDao = new NasResFileDao();
        fileDao.type = 20;
        fileDao.folderId = _FolderDvo.getId();
        fileDao.dirId = parentId;
        fileDao.path = filePath;
        fileDao.name = name;
        fileDao.hash = hash;
        fileDao.size = size;
        fileDao.modifyTime = modifyTime;
        fileDao.scan = scan;
        _NasManager.addDao(fileDao);
        return fileDao;
    }
    /**
     * The new watch value is saved first. A value of 1 starts and 2 pauses both helpers directly,
     * skipping the running guard and status messages of start and pause. Any other value is only
     * saved.
     */
    public void ChangeWatch(int watch) {
        _FolderDvo.changeWatch(watch);
        _NasManager.setFolderWatch(watch, _FolderDvo.getId());
        // 启动/暂停服务
        if (watch == 1) {
            _NasLocal.start();
            _NasRemote.start();
            _Running = true;
        } else if(watch == 2) {
            _NasLocal.pause();
            _NasRemote.pause();
            _Running = false;
        }
    }
    public long GetFolderId() {
        return _FolderDvo.getId();
    }
    /**
     * Trims trailing slashes and cuts at the last "/" when it lies past index 0: "nas:/a/b/" looks
     * up "nas:/a". A path with no slash, or only a leading one, looks itself up, and the root id
     * is returned when nothing is found.
     */
    public long GetParentIdByPath(String path) {
        if (TextUtils.isNullOrEmpty(path)) {
            return RootDirDao.getId();
        }
        String tmpPath = TextUtils.trimEnd(path, '/');
        if(TextUtils.isNullOrEmpty(tmpPath)) {
            return RootDirDao.getId();
        }
        int i = tmpPath.lastIndexOf('/');
        if (i > 0)
            tmpPath = tmpPath.substring(0, i);
        ScmDao parentDao = _NasManager.findDirByPath(_FolderDvo.getId(), tmpPath);
        if (parentDao != null)
            return parentDao.getId();
        return RootDirDao.getId();
    }
    /**
     * Cuts only when the last "/" lies past index 1: "/a/b" gives "/a", while "/a" comes back
     * unchanged. An empty or null path gives "/".
     */
    public String GetParentPath(String path) {
        if (TextUtils.isNullOrEmpty(path)) {
            return "/";
        }
        String tmpPath = TextUtils.trimEnd(path, '/');
        int i = tmpPath.lastIndexOf('/');
        if (i > 1)
            tmpPath = tmpPath.substring(0, i);
        return tmpPath;
    }
    /**
     * Any exception, such as a missing or unreadable file, yields null instead of a hash.
     */
    public String GetFileHash(String file) {
        try (FileInputStream localStream = new FileInputStream(file)) {
            String hash = FileUtils.sha256(localStream);
            return hash;
        } catch (Exception e) { }
        return null;
    }
    /**
     * The root record uses path "nas:/" and takes the folder's remote resource id as nasId; it is
     * created once and looked up on later runs.
     */
    private void InitRootDirDao() {
        RootDirDao = _NasManager.findDirByPath(_FolderDvo.getId(), "nas:/");
        if (RootDirDao == null) {
            NasResFileDao rootDao = new NasResFileDao();
            rootDao.folderId = _FolderDvo.getId();
            rootDao.dirId = 1L;
            rootDao.type = 10;
            rootDao.name = _FolderDvo.getName();
            rootDao.path = "nas:/";
            rootDao.nasId = _FolderDvo.getResId();
            _NasManager.addDao(rootDao);
            RootDirDao = rootDao;
        }
    }
    public NasCfgFolderDvo GetFolderDvo() {
        return _FolderDvo;
    }
    public String GetNativePath() {
        return _FolderDvo.getLocalPath();
    }
    public String GetRemotePath() {
        return _FolderDvo.getRemotePath();
    }
    public String GetPathHash(String path) {
        return TextUtils.md5(path);
    }
    /**
     * _FolderDvo must be assigned before ShowMessage and InitRootDirDao, which both read it. The
     * root record must exist before the helpers are built, since they reach it through this
     * object.
     */
    public void Init(NasCfgFolderDvo folderDvo) {
        LogUtils.Info(TAG, "初始化监控：" + folderDvo.getLocalPath());
        _FolderDvo = folderDvo;
        ShowMessage("监控初始化……");
        InitRootDirDao();
        _NasLocal = new NasLocalSync(this, _ScmTerminal, _NasManager, _FolderDvo);
        _NasLocal.Init();
        _NasRemote = new NasRemoteSync(this, _ScmTerminal, _NasManager, _FolderDvo);
        _NasRemote.Init();
    }
    /**
     * The _Scaning flag makes re-entrant calls return at once, and it is cleared on each return
     * path below. A local scan failure stops before the remote scan runs.
     */
    public void Scan() {
        if (_FolderDvo.getWatch() != 1) {
            LogUtils.Debug(TAG, "Scan：服务暂停中！");
            return;
        }
        if (_Scaning)
            return;
        _Scaning = true;
        LogUtils.Debug(TAG, "启动全量扫描", _FolderDvo.getLocalPath());
        ShowMessage("启动扫描……");
        // 扫描本地
        if (!_NasLocal.Scan()) {
            ShowMessage("本地扫描异常！");
            _Scaning = false;
            return;
        }
        if (!_NasRemote.Scan()) {
            ShowMessage("远端扫描异常！");
            _Scaning = false;
            return;
        }
        // 处理差异
        ArrayList<NasLogFileDao> logFileDaos = new ArrayList<>();
        List<NasResFileDao> deleteDirDaos = new ArrayList<>();
        List<NasResFileDao> resDaos = _NasManager.queryDeletedResFilesAfterScan(_FolderDvo.getId());
        // Scan mark 4 becomes log opt 11, mark 5 becomes opt 12, and mark 3 becomes opt 1 for a
        // deletion. Marks not listed produce no log record.
        for (NasResFileDao dao : resDaos) {
            if (dao.scan == 4) {
                logFileDaos.add(GetLogFileDaoByResDao(dao, 11, 1));
            } else if (dao.scan == 5) {
                logFileDaos.add(GetLogFileDaoByResDao(dao, 12, 1));
            } else if (dao.scan == 3) {
                // 已记录删除的目录之下的项不再单独记录
                NasResFileDao deleteDao = GetDeleteDao(deleteDirDaos, dao);
                if (deleteDao == null) {
                    deleteDirDaos.add(dao);
                    logFileDaos.add(GetLogFileDaoByResDao(dao, 1, 1));
                }
            }
        }
        // 批量处理
        _NasManager.bulkInsertLogFiles(logFileDaos);
        _NasManager.deleteScannedResFiles(_FolderDvo.getId());
        ShowMessage("准备就绪！");
        _Scaning = false;
    }
    public boolean isWifiConnected() {
        // True when the terminal does not require Wi-Fi; otherwise it reports the current Wi-Fi
        // state.
        return !_ScmTerminal.isSyncWifiOnly() || NetworkChangeReceiver.isWifiConnected();
    }
    @Override
    public boolean isRunning() {
        return _Running;
    }
    public void SetError(int error, String errorMsg) {
        _FolderDvo.setError(error, errorMsg);
        _NasManager.setFolderError(error, _FolderDvo.getId(), errorMsg);
    }
    public void ShowMessage(String message) {
        _FolderDvo.showMessage(message);
        // Reading the static field once means a listener cleared between the null check and the
        // call cannot cause a null dereference.
        OnMessageListener listener = _messageListener;
        if (listener != null)
            listener.onMessageChanged(_FolderDvo.getId(), message);
    }
    @Override
    public void start() {
        if (_FolderDvo.getWatch() != 1) {
            LogUtils.Debug(TAG, "Start：服务暂停中！");
            ShowMessage("同步暂停中！");
            return;
        }
        if (_Running)
            return;
        _Running = true;
        LogUtils.Info(TAG, "启动监控服务");
        ShowMessage("监控已启动");
        _NasLocal.start();
        _NasRemote.start();
    }
    @Override
    public void pause() {
        if (!_Running)
            return;
        _Running = false;
        LogUtils.Info(TAG, "暂停监控服务：" + _FolderDvo.getLocalPath());
        ShowMessage("监控已暂停");
        _NasLocal.pause();
        _NasRemote.pause();
    }
    @Override
    public void close() {
        _Running = false;
        _NasLocal.close();
        _NasRemote.close();
    }
    @Override
    public void watch(Calendar time) {
        if (_FolderDvo.getWatch() != 1) {
            LogUtils.Debug(TAG, "Watch：服务暂停中！");
            return;
        }
        if (_Scaning)
            return;
        int day = time.get(Calendar.DAY_OF_MONTH);
        // _LastDay is updated before Scan runs, so a scan that fails or returns early is not
        // retried until the day of month changes.
        if (day != _LastDay) { // 每天自动扫描一次
            _LastDay = day;
            Scan();
        }
        // Both helpers poll on every tick, including the tick that ran a full scan.
        _NasRemote.watch();
        _NasLocal.watch();
    }
    /**
     * Receives every status text passed to ShowMessage, tagged with the folder's id.
     */
    public interface OnMessageListener {
        void onMessageChanged(long folderId, String message);
    }
}
