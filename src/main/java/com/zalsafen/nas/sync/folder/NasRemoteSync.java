/*
 * Keeps one configured NAS folder on the local disk in step with the server. Init subscribes to an
 * MQTT topic whose messages DealLog stores as pending log rows, and Scan walks the remote tree
 * page by page, reconciling stored resource records and queuing create, change or upload logs.
 * Sync and watch drain those pending logs through DoSync. DoSync hands each log to a delete,
 * create, rename, move, copy or change handler, which edits local files, updates records through
 * NasFileRepository and then marks the log. Before each local write the handlers register the
 * affected path through AddIgnoreFile, and the IsSync flag keeps Scan, Sync and watch from
 * overlapping.
 */
package com.zalsafen.nas.sync.folder;

import android.util.Log;

import com.zalsafen.dao.ScmDao;
import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.mqtt.MqttCallback;
import com.zalsafen.mqtt.MqttManager;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dto.log.NasLogFileDto;
import com.zalsafen.nas.dto.log.NasLogFileResultDto;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.BeanUtils;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.LogUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConcatHelper;
import unnamed.NasFileRepository;

/**
 * Init must run before any log is drained, because it creates _Downloader, which DownloadDoc uses.
 * Scan and watch do nothing until start sets _Running, and pause or close clears it again. Sync
 * checks only IsSync, so it drains pending logs even while paused.
 */
public class NasRemoteSync {

    // ********************************************************************************
    // 9. 静态数据
    // ********************************************************************************

    private static final String TAG = "NasRemoteSync";

    // ********************************************************************************
    // 8. 内部变量
    // ********************************************************************************

    //当前服务器终端
    private final ScmTerminal _ScmTerminal;

    //文件夹管理器
    private final NasFolderSync _Folder;

    //文件管理
    private final NasFileRepository _NasManager;

    //文件夹对象
    private final NasCfgFolderDvo _FolderDvo;

    //是否在同步
    private final AtomicBoolean IsSync = new AtomicBoolean(false);

    private final boolean _CheckVer = false;

    //是否已经启动同步
    private boolean _Running;

    //当前下一步操作
    private int _NextStep;

    //重试次数
    private int _RetryQty;

    //文件下载器
    private NasDownloader _Downloader;

    // ********************************************************************************
    // 7. 构造函数
    // ********************************************************************************

    //新建远端同步对象
    public NasRemoteSync(NasFolderSync folder, ScmTerminal scmTerminal, NasFileRepository nasManager, NasCfgFolderDvo folderDvo) {
        // The constructor only stores the collaborators. _Downloader stays null until Init runs,
        // and _Running starts false, so nothing scans before start.
        _Folder = folder;
        _ScmTerminal = scmTerminal;
        _NasManager = nasManager;
        _FolderDvo = folderDvo;
    }

    // ********************************************************************************
    // 6. 对外函数
    // ********************************************************************************

    //关闭
    public void close() {
        // Returns early when not running, so repeated calls log only once. The body matches pause
        // and makes no unsubscribe call for the MQTT topic subscribed in Init.
        if (!_Running) return;
        _Running = false;
        LogUtils.Info(TAG, "关闭远端监控：" + _FolderDvo.getLocalPath());
    }

    //初始化
    public void Init() {
        LogUtils.Info(TAG, "远端初始化：" + _FolderDvo.getLocalPath());
        //订阅远端操作消息；
        this.initWatcher();
        // The downloader is given the folder's temp directory, which is getTmpPath with an empty
        // name. DownloadDoc later names its temp files under the same getTmpPath.
        this._Downloader = new NasDownloader(_ScmTerminal, _NasManager, this._FolderDvo.getTmpPath(""));
    }

    //扫描远端空间
    //返回
    //true-成功
    //false-失败
    public boolean Scan() {
        // _Running is tested before the flag, so a stopped instance returns false without ever
        // claiming IsSync.
        if (!_Running) return false;
        // compareAndSet claims the shared flag. If Sync, watch or another Scan already holds it,
        // Scan returns false at once instead of waiting. The finally block releases the flag on
        // every exit, including the early needDownload return.
        if (!IsSync.compareAndSet(false, true)) return false;
        try {
            //是否下载模式
            if (!_FolderDvo.needDownload()) {
                // When the folder does not download, there is nothing remote to reconcile. The
                // scan reports completion and success without contacting the server.
                LogUtils.Debug(TAG, "不下载，无需扫描！");
                _Folder.ShowMessage("远端文件扫描完成");
                return true;
            }

            LogUtils.Debug(TAG, "全量扫描远端文件", _Folder.GetRemotePath());
            _Folder.ShowMessage("全量扫描远端文件……");

            // The folder is marked scanned before the walk starts, and nothing in this method
            // clears that mark if the walk then fails.
            _NasManager.markFolderScanned(_FolderDvo.getId());

            //返回通知给当前方法的调用者是否扫描成功；
            boolean resScan = this.ScanDir(_Folder.RootDirDao);
            //显示扫描结果；
            _Folder.ShowMessage("远端文件扫描完成");
            // resScan is false when any page request failed or threw somewhere in the tree. By
            // then the error details have already been pushed through _Folder.SetError.
            return resScan;
        } finally {
            //是否同步状态；
            IsSync.set(false);
        }
    }

    //扫描目录
    //更新至数据库；
    public boolean ScanDir(NasResFileDao dir) {
        // A stop during the walk returns true, not false, so an interrupted scan unwinds up the
        // recursion without being reported as a failure.
        if (!_Running) {
            Log.d(TAG, "扫描终止！");
            return true;
        }
        //检查NAS_ID是否有效；
        if (!ScmUtils.isNormalId(dir.nasId)) {
            // A directory without a valid remote id cannot be listed. It is skipped and counted as
            // success, and none of its children are visited.
            Log.d(TAG, "无效的NAS_ID：" + dir.name);
            return true;
        }

        LogUtils.Debug(TAG, "扫描目录", dir.path);

        // Subdirectories are listed and their records created or refreshed before documents.
        // Recursion starts only after both listings for this level succeed, which gives a
        // depth-first walk that finishes each level's database work first.
        try {
            //当前子级目录集合；
            ArrayList<NasResFileDao> childDirs = new ArrayList<>();
            if (!this.ScanDirByPage(dir, childDirs)) {
                LogUtils.Debug(TAG, "获取子级目录异常！");
                return false;
            }

            //当前子级文档集合；
            ArrayList<NasResFileDao> childDocs = new ArrayList<>();
            // childDocs receives the documents whose record was only refreshed; ScanDir itself
            // does not recurse into that list.
            if (!this.ScanDocByPage(dir, childDocs)) {
                LogUtils.Debug(TAG, "获取子级文档异常！");
                return false;
            }

            //递归扫描目录
            for (NasResFileDao dao : childDirs) {
                // The first failing subtree stops the whole walk, so later siblings stay unscanned
                // for this run.
                if (!ScanDir(dao)) return false;
            }

            return true;
        } catch (Exception ex) {
            // Any exception from the paging helpers or the repository is reported as error code 3.
            // The helpers themselves report code 1 for an empty response and code 2 for an
            // unsuccessful one.
            LogUtils.Error(TAG, ex);
            _Folder.SetError(3, "网络连接异常！");
            return false;
        }
    }

    //同步日志
    public void Sync() {
        // Unlike watch, Sync ignores _Running, Wi-Fi state and needDownload. It only refuses to
        // run while another Scan, Sync or watch holds IsSync.
        if (!IsSync.compareAndSet(false, true)) {
            return;
        }

        try {
            this.DoSync();
        } finally {
            IsSync.set(false);
        }
    }

    //暂停
    public void pause() {
        // Has the same effect on state as close, and start can resume after either.
        if (!_Running) return;
        _Running = false;
        LogUtils.Info(TAG, "暂停远端监控：" + _FolderDvo.getLocalPath());
    }

    //开始；
    public void start() {
        // Setting _Running only enables later Scan and watch calls; it does no work by itself.
        if (_Running) return;
        _Running = true;
        LogUtils.Info(TAG, "开始远端监控", _FolderDvo.getRemotePath());
    }

    //监视监控
    //运行中、WIFI已连接且需要下载时处理日志；
    public void watch() {
        // The guards run cheapest first and the IsSync claim comes last, so a rejected call never
        // holds the flag. Only a call that passes all four guards drains logs.
        if (!_Running) return;
        if (!_Folder.isWifiConnected()) return;
        if (!_FolderDvo.needDownload()) return;
        if (!IsSync.compareAndSet(false, true)) return;
        try {
            this.DoSync();
        } finally {
            IsSync.set(false);
        }
    }

    // ********************************************************************************
    // 4.2-业务函数
    // ********************************************************************************

    //目录冲突处理，当前为空
    private void DoCssDir(NasLogFileDao fileDao, NasResFileDao oldDirDao, String dir, long now) {
    }

    //删除本地目录
    private void DoDeleteDir(String path, String name, long now) {
        // The ignore entry is added before the tree is deleted, using the timestamp the caller
        // passes. In this class the trailing true argument appears only on directory (type 10)
        // ignore entries.
        _Folder.AddIgnoreFile(10, 1, path, name, now, true);
        FileUtils.deleteDir(path, true);
    }

    //删除本地文档
    private void DoDeleteDoc(String path, String name, long now) {
        // Document counterpart of the helper above: it registers the path with code 1, the code
        // DoSync routes to deletions, before deleting the file. DoMoveDoc and DoRenameDoc also use
        // it to drop a leftover source file.
        _Folder.AddIgnoreFile(20, 1, path, name, now);
        FileUtils.deleteDoc(path);
    }

    //处理日志文件；
    private void DoSync() {
        // IsSyncRemote stays true for the whole drain, including logs that arrive while it runs.
        // now is read once, so ignore entries made in this drain share that timestamp unless a
        // helper takes its own.
        _Folder.IsSyncRemote = true;

        //当前时间戳
        long now = TimeUtils.getTime();

        //循环读取数据操作日志记录；
        while (true) {
            // Logs are fetched in batches, and the loop ends only when a query returns none. Each
            // handler therefore has to mark every log it receives. The 2 passed here is the same
            // value that DealLog and GetLogFileDaoByResDto store with setDir.
            List<NasLogFileDao> logs = _NasManager.queryPendingLogFiles(2, _FolderDvo.getId());
            if (logs.isEmpty()) break;

            //逐条处理日志；
            for (NasLogFileDao log : logs) {
                // Dispatch by operation code: 1 delete, 11 create, 13 rename, 14 move, 15 copy and
                // 12 change. Any other code is marked done with an unsupported-operation message.
                if (log.getOpt() == 1) {
                    DoDelete(log, now);
                    continue;
                }
                if (log.getOpt() == 11) {
                    DoCreate(log, now);
                    continue;
                }
                if (log.getOpt() == 13) {
                    DoRename(log, now);
                    continue;
                }
                if (log.getOpt() == 14) {
                    DoMove(log, now);
                    continue;
                }
                if (log.getOpt() == 15) {
                    DoCopy(log, now);
                    continue;
                }
                if (log.getOpt() == 12) {
                    DoChange(log, now);
                    continue;
                }
                //不支持的操作类型；
                _NasManager.markLogFileDone(log, "不支持的操作类型！", "远端");
            }
        }
        _Folder.IsSyncRemote = false;
    }

    //************************************************************
    // 4.3-修改
    //************************************************************

    //处理修改；
    private void DoChange(NasLogFileDao fileDao, long now) {
        this.LogDoChange("修改操作", fileDao.getPath());
        try {
            // Type 10 goes to the directory handler and type 20 to the document handler. Any other
            // type, and any exception thrown by either handler, ends in markLogFileDone with the
            // reason, so no exception leaves this method into DoSync.
            if (fileDao.getType() == 10) {
                DoChangeDir(fileDao, now);
                return;
            }

            if (fileDao.getType() == 20) {
                DoChangeDoc(fileDao, now);
                return;
            }

            //未知类型；
            this.LogError("DealChange", "未知的文件类型：" + fileDao.getType());
            _NasManager.markLogFileDone(fileDao, "未知的文件类型！", "远端");
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
            _NasManager.markLogFileDone(fileDao, "文件操作异常：" + ex.getMessage(), "远端");
        }
    }

    //处理修改目录；直接标记日志完成；
    private void DoChangeDir(NasLogFileDao dao, long now) {
        // A changed directory needs no local work, so the log is recorded with a completion
        // message straight away.
        _NasManager.markLogFileFailed(dao, "目录创建完成！");
    }

    //处理修改文档；
    private void DoChangeDoc(NasLogFileDao fileDao, long now) throws IOException {
        // path is the local file for the log's client path. It is registered as ignored with code
        // 11 before any check, so the registration also covers the conflict and download branches
        // below.
        String path = _FolderDvo.getNativePath(fileDao.getPath());
        _Folder.AddIgnoreFile(20, 11, path, fileDao.getName(), now);

        //目标路径上级目录
        ScmDao parentDir = _Folder.CreateRecursiveDirDao(_Folder.GetParentPath(fileDao.getPath()));

        //当前同路径文档记录；
        NasResFileDao oldFileDao = _NasManager.findFileByPath(_FolderDvo.getId(), fileDao.getPath());
        // CreateRecursiveDirDao runs first so the parent record exists and its id can own a new
        // record. An existing record skips all local comparison and goes straight to DownloadDoc.
        // Only a log with no record is checked against a file already on disk.
        if (oldFileDao == null) {
            oldFileDao = _Folder.AddResFileDaoByLogDao(fileDao, parentDir.getId());

            //本地可能已存在同名文档；
            if (FileUtils.existsDoc(path)) {
                //校验文件大小；
                File file = new File(path);
                // Example: a 10-byte local file against a logged size of 12 goes to DoCssDoc
                // without hashing. Equal sizes fall through to the hash comparison.
                if (file.length() != fileDao.getSize()) {
                    //大小不一致
                    this.DoCssDoc(fileDao, oldFileDao, path, now);
                    return;
                } else {
                    //大小一致，则检查Hash是否一致；
                    String hash = _Folder.GetFileHash(path);
                    // Matching hashes mean the disk already holds the remote content, so nothing
                    // is downloaded and the log is recorded with a completion message.
                    if (hash.equals(fileDao.getHash())) {
                        //文档一致；直接标记日志完成；
                        this._NasManager.markLogFileFailed(fileDao, "文档创建完成！");
                        return;
                    } else {
                        //Hash不一致；
                        this.DoCssDoc(fileDao, oldFileDao, path, now);
                        return;
                    }
                }
            }
        }
        // This is reached when a record already existed or no local file was present. DownloadDoc
        // may still satisfy it with a local copy that has the same hash.
        DownloadDoc(oldFileDao, fileDao, path, now);
    }

    //************************************************************
    // 4.4-复制
    //************************************************************

    //处理复制操作；
    private void DoCopy(NasLogFileDao fileDao, long now) {
        this.LogDoCopy("复制操作", fileDao.getPath());
        try {
            // Same type dispatch and exception handling as DoChange.
            if (fileDao.getType() == 10) {
                this.DoCopyDir(fileDao, now);
                return;
            }

            if (fileDao.getType() == 20) {
                this.DoCopyDoc(fileDao, now);
                return;
            }

            //未知类型；
            this.LogError("DealCopy", "未知的文件类型：" + fileDao.getType());
            _NasManager.markLogFileDone(fileDao, "未知的文件类型！", "远端");
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
            _NasManager.markLogFileDone(fileDao, "文件操作异常：" + ex.getMessage(), "远端");
        }
    }

    //处理复制目录；
    private void DoCopyDir(NasLogFileDao fileDao, long now) throws IOException {
        //指定目标路径上级目录
        ScmDao parentDir = _Folder.CreateRecursiveDirDao(_Folder.GetParentPath(fileDao.getPath()));
        //目标目录记录存在则复用，不存在则添加；
        NasResFileDao oldDir = _NasManager.findDirByPath(_FolderDvo.getId(), fileDao.getPath());
        NasResFileDao resDirDao;
        // A record already at the destination path is reused and repositioned through moveResFile
        // with the log's name, path and parent id, instead of inserting a second one. Otherwise a
        // new directory record is added under the parent.
        if (oldDir == null) {
            resDirDao = _Folder.AddResFileDirDao(parentDir.getId(), fileDao.getPath(), fileDao.getName());
        } else {
            //复用目录；
            this._NasManager.moveResFile(oldDir, fileDao.getName(), fileDao.getPath(), parentDir.getId());
            resDirDao = oldDir;
        }

        // getSrc and getPath are client paths, and getNativePath maps each onto the local disk.
        // This lets the copy run locally when the source tree is already present.
        String srcPath = _FolderDvo.getNativePath(fileDao.getSrc());
        String path = _FolderDvo.getNativePath(fileDao.getPath());
        // The source is registered with code 1 and the destination with code 11 before copying,
        // each with the directory flag.
        if (FileUtils.existsDir(srcPath)) {
            //源目录加入忽略列表；
            _Folder.AddIgnoreFile(10, 1, srcPath, fileDao.getName(), now, true);
            //目标目录加入忽略列表；
            _Folder.AddIgnoreFile(10, 11, path, fileDao.getName(), now, true);

            //直接复制源目录；
            DoCopyDirRecursive(resDirDao, srcPath, fileDao.getSrc(), path, fileDao.getPath());

            //目录复制完成，当前日志执行成功；
            _NasManager.markLogFileFailed(fileDao, "目录复制完成");

            // Without a local source the log goes to DownloadDir, which in this class only writes
            // a log line and records the entry.
            return;
        }

        //源目录不存在，下载目录；
        this.DownloadDir(fileDao, path, now);
    }

    //递归复制指定目录；
    private boolean DoCopyDirRecursive(NasResFileDao dir, String srcDir, String srcPath, String dstDir, String dstPath) throws IOException {
        // Parameters come in pairs: srcDir and dstDir are local directories, and srcPath and
        // dstPath are the matching client paths used for records. The destination is created first
        // so the per-child copies below have a parent.
        if (!FileUtils.existsDir(dstDir)) {
            FileUtils.createDir(dstDir);
        }

        //递归复制目录；
        List<String> childDirs = FileUtils.listDirs(srcDir);
        // A null listing is tolerated and simply skipped, for directories here and for documents
        // below.
        if (childDirs != null) {
            for (String childDir : childDirs) {
                String name = FileUtils.getName(childDir);
                // Child client paths are joined with a slash, so dstPath /a and child b give /a/b.
                // Local paths go through FileUtils.combine instead.
                String childSrcPath = srcPath + "/" + name;
                String childDstPath = dstPath + "/" + name;

                //存在处理已有，不存在则创建；
                NasResFileDao oldDir = _NasManager.findDirByPath(_FolderDvo.getId(), childDstPath);
                NasResFileDao childDir2;
                // Each child reuses a record already at its destination client path or gets a new
                // one under the record passed in. That record becomes the parent argument of the
                // recursive call, so record ids follow the copied tree.
                if (oldDir == null) {
                    childDir2 = _Folder.AddResFileDirDao(dir.getId(), childDstPath, name);
                } else {
                    //复用目录；
                    this._NasManager.moveResFile(oldDir, name, childDstPath, dir.getId());
                    childDir2 = oldDir;
                }

                String dstPath2 = FileUtils.combine(dstDir, name);
                if (!FileUtils.existsDir(dstPath2)) {
                    FileUtils.createDir(dstPath2);
                }

                this.DoCopyDirRecursive(childDir2, childDir, childSrcPath, dstPath2, childDstPath);
            }
        }
        //文档处理；
        List<String> docs = FileUtils.listDocs(srcDir);
        if (docs != null) {
            for (String doc : docs) {
                String name = FileUtils.getName(doc);
                String childDstPath = dstPath + "/" + name;
                //检查记录是否已经存在；
                NasResFileDao oldDoc = _NasManager.findFileByPath(_FolderDvo.getId(), childDstPath);
                // A new document record takes its hash, size and last-modified time from the local
                // source file, not from the log.
                if (oldDoc == null) {
                    String hash = _Folder.GetFileHash(doc);
                    File file = new File(doc);
                    _Folder.AddResFileDocDao(dir.getId(), childDstPath, name, hash, file.length(), file.lastModified());
                } else {
                    this._NasManager.moveResFile(oldDoc, name, childDstPath, dir.getId());
                }
                // The source file stays in place; only DoMoveDirRecursive removes its sources.
                FileUtils.copyDoc(doc, FileUtils.combine(dstDir, name), true);
            }
        }

        // Returns true on every path that completes. Any exception propagates to the catch in
        // DoCopy, which marks the log.
        return true;
    }

    //处理复制文档；
    private void DoCopyDoc(NasLogFileDao fileDao, long now) throws IOException {
        //指定目标路径上级目录
        ScmDao parentDir = _Folder.CreateRecursiveDirDao(_Folder.GetParentPath(fileDao.getPath()));
        //目标文档记录存在则复用，不存在则添加；
        NasResFileDao resDocDao = _NasManager.findFileByPath(_FolderDvo.getId(), fileDao.getPath());
        // A record already at the destination is reused and passed to moveResFile with the log's
        // name, path and parent id, keeping one record for that path.
        if (resDocDao == null) {
            //目标文档不存在；
            resDocDao = _Folder.AddResFileDaoByLogDao(fileDao, parentDir.getId());
        } else {
            this._NasManager.moveResFile(resDocDao, fileDao.getName(), fileDao.getPath(), parentDir.getId());
        }

        String srcPath = _FolderDvo.getNativePath(fileDao.getSrc());
        String dstPath = _FolderDvo.getNativePath(fileDao.getPath());

        //当前文档已经存在；
        if (FileUtils.existsDoc(dstPath)) {
            //校验文件大小；
            File file = new File(dstPath);
            // Unlike create, a differing destination file is always moved aside by
            // RenameDocToConflict, whatever getCss says, and the copy then continues.
            if (file.length() != fileDao.getSize()) {
                //大小不一致，本地文档冲突更名；
                this.RenameDocToConflict(dstPath);
            } else {
                //大小一致，则检查Hash是否一致；
                String hash = _Folder.GetFileHash(dstPath);
                // Same size and hash means the destination already matches the remote file, so no
                // copy or download happens.
                if (hash.equals(fileDao.getHash())) {
                    //文档一致；直接标记日志完成；
                    this._NasManager.markLogFileFailed(fileDao, "文档复制完成！");
                    return;
                } else {
                    //Hash不一致，本地文档冲突更名；
                    this.RenameDocToConflict(dstPath);
                }
            }
        }

        //源文档存在则直接复制；
        if (FileUtils.existsDoc(srcPath)) {
            //目标文件加入忽略列表；
            _Folder.AddIgnoreFile(20, 1, dstPath, fileDao.getName(), now);
            // The destination is registered under both code 1 and code 11 before the local copy.
            _Folder.AddIgnoreFile(20, 11, dstPath, fileDao.getName(), now);
            //复制；
            FileUtils.copyDoc(srcPath, dstPath, true);
            // A local copy finishes the log without any server request; markResFileSynced is not
            // called on this path.
            this._NasManager.markLogFileFailed(fileDao, "文档复制完成！");
            return;
        }

        //下载当前文档；
        DownloadDoc(resDocDao, fileDao, dstPath, now);
    }

    //若本地已存在相同Hash的文档，直接复制一份；
    private boolean DoCopyDocByHash(NasResFileDao statDoc, NasLogFileDao doc, String dstPath, long now) throws IOException {
        LogUtils.Debug(TAG, "本地相同文档复制", dstPath);
        // Candidates are the records in this folder with the log's hash. The first one whose local
        // file exists and is not the target itself is copied, so content already on disk elsewhere
        // is not downloaded again.
        List<NasResFileDao> list = _NasManager.findFilesByHash(_FolderDvo.getId(), doc.getHash());
        if (!list.isEmpty()) {
            for (NasResFileDao dao : list) {
                //跳过目标路径自身；
                String path2 = _FolderDvo.getNativePath(dao.path);
                // The comparison ignores case, so a record that differs from the target only in
                // letter case is also skipped.
                if (path2.equalsIgnoreCase(dstPath)) continue;

                if (!FileUtils.existsDoc(path2)) continue;

                LogUtils.Debug(TAG, "复制来源文档", path2);

                //加入对应的忽略监控列表内；
                _Folder.AddIgnoreFile(20, 12, dstPath, doc.getName(), now);
                _Folder.AddIgnoreFile(20, 1, dstPath, doc.getName(), now);
                _Folder.AddIgnoreFile(20, 11, dstPath, doc.getName(), now);
                _Folder.AddIgnoreFile(20, 32, dstPath, doc.getName(), now);

                //直接复制，快速完成；
                FileUtils.copyDoc(path2, dstPath, true);

                //修改目标文件的修改时间；
                FileUtils.setModifyTime(dstPath, doc.getModifyTime());

                // The copy has already been given the log's modify time, so it matches what a
                // download would leave.
                LogUtils.Info(TAG, "文档复制完成", path2);

                this._NasManager.markLogFileFailed(doc, "文档下载完成！");

                //表示当前文档已经下载完成；
                this._NasManager.markResFileSynced(statDoc.getId(), doc.getSize(), doc.getModifyTime());
                // Success records the log and passes the log's size and modify time to
                // markResFileSynced for statDoc, just as a real download does.
                return true;
            }
        }
        // false tells DownloadDoc to fetch the file from the server.
        return false;
    }

    //************************************************************
    // 4.5-新建
    //************************************************************

    //创建文档或目录
    private void DoCreate(NasLogFileDao fileDao, long now) {
        this.LogDoCreate("新建操作", fileDao.getPath());

        try {
            // Same type dispatch and exception handling as DoChange.
            if (fileDao.getType() == 10) {
                this.DoCreateDir(fileDao, now);
                return;
            }

            if (fileDao.getType() == 20) {
                this.DoCreateDoc(fileDao, now);
                return;
            }

            //未知类型；
            this.LogError("DealCreate", "未知的文件类型：" + fileDao.getType());
            _NasManager.markLogFileDone(fileDao, "未知的文件类型！", "远端");
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
            _NasManager.markLogFileDone(fileDao, "文件操作异常：" + ex.getMessage(), "远端");
        }
    }

    //创建目录
    private void DoCreateDir(NasLogFileDao dao, long now) {
        // CreateRecursiveDirDao is called on the full path, not its parent, so the directory's own
        // record and any missing ancestors exist before the disk check.
        String path = this._FolderDvo.getNativePath(dao.getPath());

        //根据路径创建对应的目录记录；
        _Folder.CreateRecursiveDirDao(dao.getPath());

        //当前路径已经存在目录；
        if (FileUtils.existsDir(path)) {
            // An existing local directory needs no ignore entry, since nothing is written to disk.
            this._NasManager.markLogFileFailed(dao, "目录创建完成！");
            return;
        }

        //目录加入忽略列表；
        _Folder.AddIgnoreFile(10, 11, path, dao.getName(), now, true);

        //创建目录
        FileUtils.createDir(path);

        this._NasManager.markLogFileFailed(dao, "目录创建完成！");
    }

    /**
     * Follows the same steps as DoChangeDoc. It ignores the target, ensures the parent records,
     * and, when no record exists, compares a pre-existing local file by size and then by hash.
     * Mismatches are resolved through DoCssDoc, and everything else is downloaded.
     */
    private void DoCreateDoc(NasLogFileDao fileDao, long now) throws IOException {
        String path = _FolderDvo.getNativePath(fileDao.getPath());
        _Folder.AddIgnoreFile(20, 11, path, fileDao.getName(), now);

        //目标路径上级目录
        ScmDao parentDir = _Folder.CreateRecursiveDirDao(_Folder.GetParentPath(fileDao.getPath()));

        //当前同路径文档记录；
        NasResFileDao oldFileDao = _NasManager.findFileByPath(_FolderDvo.getId(), fileDao.getPath());
        if (oldFileDao == null) {
            oldFileDao = _Folder.AddResFileDaoByLogDao(fileDao, parentDir.getId());

            //本地可能已存在同名文档；
            if (FileUtils.existsDoc(path)) {
                //校验文件大小；
                File file = new File(path);
                if (file.length() != fileDao.getSize()) {
                    //大小不一致
                    this.DoCssDoc(fileDao, oldFileDao, path, now);
                    return;
                } else {
                    //大小一致，则检查Hash是否一致；
                    String hash = _Folder.GetFileHash(path);
                    if (hash.equals(fileDao.getHash())) {
                        //文档一致；直接标记日志完成；
                        this._NasManager.markLogFileFailed(fileDao, "文档创建完成！");
                        return;
                    } else {
                        //Hash不一致；
                        this.DoCssDoc(fileDao, oldFileDao, path, now);
                        return;
                    }
                }
            }
        }
        DownloadDoc(oldFileDao, fileDao, path, now);
    }

    //本地已存在不一致的同名文档时，按冲突策略处理；
    private void DoCssDoc(NasLogFileDao fileDao, NasResFileDao oldFileDao, String dir, long now) throws IOException {
        // getCss selects the policy. Values 1 and 2 record the log with a completion message and
        // leave the differing local file as it is. Value 3 deletes the local file and downloads;
        // value 4 moves it aside with RenameDocToConflict and downloads. The parameter dir holds
        // the document's local path.
        if (_FolderDvo.getCss() == 1) {
            this._NasManager.markLogFileFailed(fileDao, "文档创建完成！");
            return;
        }
        if (_FolderDvo.getCss() == 2) {
            this._NasManager.markLogFileFailed(fileDao, "文档创建完成！");
            return;
        }
        if (_FolderDvo.getCss() == 3) {
            //删除本地文档后下载；
            this.DoDeleteDoc(dir, fileDao.getName(), now);
            this.DownloadDoc(oldFileDao, fileDao, dir, now);
            return;
        }
        if (_FolderDvo.getCss() == 4) {
            //本地文档冲突更名后下载；
            this.RenameDocToConflict(dir);
            this.DownloadDoc(oldFileDao, fileDao, dir, now);
            return;
        }
    }

    //************************************************************
    // 4.8-删除
    //************************************************************

    //处理删除
    private void DoDelete(NasLogFileDao fileDao, long now) {
        this.LogDoDelete("删除操作", fileDao.getPath());
        try {

            // In incremental sync mode, deletions from the server are not applied locally. The log
            // is still recorded, with a message saying no handling is needed.
            if (_FolderDvo.IsIncSync()) {
                this.LogDoDelete("无需处理删除", fileDao.getPath());
                _NasManager.markLogFileFailed(fileDao, "无需处理删除！");
                return;
            }

            if (fileDao.getType() == 10) {
                this.DoDeleteDir(fileDao, now);
                return;
            }

            if (fileDao.getType() == 20) {
                this.DoDeleteDoc(fileDao, now);
                return;
            }

            //未知类型；
            this.LogError("DealDelete", "未知的文件类型：" + fileDao.getType());
            _NasManager.markLogFileDone(fileDao, "未知的文件类型！", "远端");
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
            _NasManager.markLogFileDone(fileDao, "文件操作异常：" + ex.getMessage(), "远端");
        }
    }

    //递归删除
    private void DoDeleteDaoByDir(NasResFileDao resFileDao) {
        //先删除目录下全部文档；
        this._NasManager.deleteResFilesOfType20(_FolderDvo.getId(), resFileDao.getId());

        //递归处理子目录；
        List<NasResFileDao> childDirDaos = _NasManager.findDirsInDir(_FolderDvo.getId(), resFileDao.getId());
        // The recursion needs the child directory rows in order to find each child's id, so they
        // are deleted only after the loop. The documents of this directory go first. The
        // directory's own row is left for the caller.
        for (NasResFileDao dir : childDirDaos) {
            this.DoDeleteDaoByDir(dir);
        }

        //删除子目录记录；
        this._NasManager.deleteResFilesOfType10(_FolderDvo.getId(), resFileDao.getId());
    }

    /**
     * The local tree is removed first, with an ignore entry, and then the record tree. Each step
     * is skipped on its own when its target is absent, so a path missing in both places still gets
     * its log recorded.
     */
    private void DoDeleteDir(NasLogFileDao fileDao, long now) {
        String path = _FolderDvo.getNativePath(fileDao.getPath());
        if (FileUtils.existsDir(path)) {
            //直接删除当前目录；
            this.DoDeleteDir(path, fileDao.getName(), now);
        }

        //根据路径获取目录记录；
        NasResFileDao resFileDao = _NasManager.findDirByPath(_FolderDvo.getId(), fileDao.getPath());
        // DoDeleteDaoByDir removes only descendants, so the directory's own row is deleted here
        // afterwards.
        if (resFileDao != null) {
            //递归删除目录结构；
            this.DoDeleteDaoByDir(resFileDao);

            //删除当前记录；
            this._NasManager.deleteResFile(resFileDao.getId());
        }

        this._NasManager.markLogFileFailed(fileDao, "目录删除完成！");
    }

    /**
     * Document counterpart of DoDeleteDir: it deletes the local file if present, drops the record
     * found by client path, then records the log.
     */
    private void DoDeleteDoc(NasLogFileDao fileDao, long now) {
        String path = _FolderDvo.getNativePath(fileDao.getPath());

        //当前文档是否存在；
        if (FileUtils.existsDoc(path)) {
            this.DoDeleteDoc(path, fileDao.getName(), now);
        }

        ScmDao resDao = _NasManager.findFileByPath(_FolderDvo.getId(), fileDao.getPath());
        if (resDao != null) {
            this._NasManager.deleteResFile(resDao.getId());
        }

        this._NasManager.markLogFileFailed(fileDao, "文档删除完成！");
    }

    //************************************************************
    // 4.6-移动
    //************************************************************

    //处理移动操作；
    private void DoMove(NasLogFileDao fileDao, long now) {
        this.LogDoMove("移动操作", fileDao.getPath());
        try {
            // Same type dispatch and exception handling as DoChange.
            if (fileDao.getType() == 10) {
                this.DoMoveDir(fileDao, now);
                return;
            }

            if (fileDao.getType() == 20) {
                this.DoMoveDoc(fileDao, now);
                return;
            }

            //未知类型；
            this.LogError("DealMove", "未知的文件类型：" + fileDao.getType());
            _NasManager.markLogFileDone(fileDao, "未知的文件类型！", "远端");
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
            _NasManager.markLogFileDone(fileDao, "文件操作异常：" + ex.getMessage(), "远端");
        }
    }

    //处理移动目录；
    private void DoMoveDir(NasLogFileDao fileDao, long now) throws IOException, NoSuchAlgorithmException {
        //指定目标路径上级目录
        ScmDao parentDir = _Folder.CreateRecursiveDirDao(_Folder.GetParentPath(fileDao.getPath()));

        //删除目标路径上已存在的目录记录；
        NasResFileDao oldDir = _NasManager.findDirByPath(_FolderDvo.getId(), fileDao.getPath());
        // Any record already at the destination is deleted first, so the source record can take
        // over that path without two directory records sharing it.
        if (oldDir != null) {
            this._NasManager.deleteResFile(oldDir.getId());
        }

        //复用源目录记录，不存在则添加；
        NasResFileDao resDirDao = _NasManager.findDirByPath(_FolderDvo.getId(), fileDao.getSrc());
        // Reusing the source record keeps its id, so records whose dirId points at it keep that
        // parent. updateResFileWithVersion saves the new name, path and parent id.
        if (resDirDao == null) {
            resDirDao = _Folder.AddResFileDirDao(parentDir.getId(), fileDao.getPath(), fileDao.getName());
        } else {
            //更新源目录信息；
            resDirDao.name = fileDao.getName();
            resDirDao.path = fileDao.getPath();
            resDirDao.dirId = parentDir.getId();
            _NasManager.updateResFileWithVersion(resDirDao);
        }

        String srcPath = _FolderDvo.getNativePath(fileDao.getSrc());
        String path = _FolderDvo.getNativePath(fileDao.getPath());

        // A local source tree is moved on disk after both ends are registered as ignored.
        // Otherwise the log goes to DownloadDir.
        if (FileUtils.existsDir(srcPath)) {
            //源目录加入忽略列表；
            _Folder.AddIgnoreFile(10, 1, srcPath, fileDao.getName(), now, true);
            //目标目录加入忽略列表；
            _Folder.AddIgnoreFile(10, 11, path, fileDao.getName(), now, true);

            //移动源目录；
            this.DoMoveDirRecursive(resDirDao, srcPath, fileDao.getSrc(), path, fileDao.getPath());
            //目录移动完成，当前日志执行成功；
            _NasManager.markLogFileFailed(fileDao, "目录移动完成");
            return;
        }

        //源目录不存在，下载目录；
        this.DownloadDir(fileDao, path, now);
    }

    //递归移动指定目录；
    private boolean DoMoveDirRecursive(NasResFileDao dir, String srcDir, String srcPath, String dstDir, String dstPath) throws IOException, NoSuchAlgorithmException {
        // Same traversal as DoCopyDirRecursive, with four differences: destination records are
        // deleted first, source records are rewritten in place, files are moved rather than
        // copied, and each source directory is removed once emptied.
        if (!FileUtils.existsDir(dstDir)) {
            FileUtils.createDir(dstDir);
        }
        //递归移动目录；
        List<String> childDirs = FileUtils.listDirs(srcDir);
        if (childDirs != null) {
            for (String childDir : childDirs) {
                String name = FileUtils.getName(childDir);

                String childDstPath = dstPath + "/" + name;
                //源目录；
                String childSrcPath = srcPath + "/" + name;

                //优先删除目标路径上的目录记录；
                ScmDao oldDir = _NasManager.findDirByPath(_FolderDvo.getId(), childDstPath);
                if (oldDir != null) {
                    this._NasManager.deleteResFile(oldDir.getId());
                }

                //复用源目录记录，不存在则添加；
                NasResFileDao oldDir2 = _NasManager.findDirByPath(_FolderDvo.getId(), childSrcPath);
                NasResFileDao childDir2;
                // Example: moving client /a to /b with child c looks up the record at /a/c,
                // rewrites it to /b/c under the new parent id, and recurses with that record.
                if (oldDir2 != null) {
                    //复用目录；
                    oldDir2.name = name;
                    oldDir2.path = childDstPath;
                    oldDir2.dirId = dir.getId();
                    _NasManager.updateResFileWithVersion(oldDir2);
                    childDir2 = oldDir2;
                } else {
                    childDir2 = _Folder.AddResFileDirDao(dir.getId(), childDstPath, name);
                }

                String childDstSrc2 = FileUtils.combine(dstDir, name);
                if (!FileUtils.existsDir(childDstSrc2)) {
                    FileUtils.createDir(childDstSrc2);
                }
                DoMoveDirRecursive(childDir2, childDir, childSrcPath, childDstSrc2, childDstPath);
            }
        }
        //文档处理；
        List<String> docs = FileUtils.listDocs(srcDir);
        if (docs != null) {
            for (String doc : docs) {
                String name = FileUtils.getName(doc);
                String childDstPath = dstPath + "/" + name;

                //优先删除目标路径上的文档记录；
                ScmDao oldDoc = _NasManager.findFileByPath(_FolderDvo.getId(), childDstPath);
                if (oldDoc != null) {
                    this._NasManager.deleteResFile(oldDoc.getId());
                }

                String childSrcPath = srcPath + "/" + name;
                NasResFileDao oldDoc2 = _NasManager.findFileByPath(_FolderDvo.getId(), childSrcPath);
                if (oldDoc2 != null) {
                    //复用文档记录；
                    oldDoc2.name = name;
                    oldDoc2.path = childDstPath;
                    oldDoc2.dirId = dir.getId();
                    _NasManager.updateResFileWithVersion(oldDoc2);
                } else {
                    //计算Hash值
                    String hash = FileUtils.sha256(doc);
                    File file = new File(doc);
                    long modifyTime = file.lastModified();

                    _Folder.AddResFileDocDao(dir.getId(), childDstPath, name, hash, file.length(), modifyTime);
                }
                FileUtils.moveDoc(doc, FileUtils.combine(dstDir, name), true);
            }
        }

        //删除原文件夹；
        FileUtils.deleteDir(srcDir, true);
        // srcDir has been deleted by now, and each recursive call has already removed its own
        // child source directory.
        return true;
    }

    //处理移动文档；
    private void DoMoveDoc(NasLogFileDao fileDao, long now) throws IOException {
        // Works like DoCopyDoc, but the destination record is deleted and the source record is
        // renamed in place, and the source file is moved instead of copied.
        String srcPath = _FolderDvo.getNativePath(fileDao.getSrc());
        String path = _FolderDvo.getNativePath(fileDao.getPath());

        //指定目标路径上级目录
        ScmDao parentDir = _Folder.CreateRecursiveDirDao(_Folder.GetParentPath(fileDao.getPath()));

        //删除目标路径上已存在的文档记录；
        ScmDao oldDoc = _NasManager.findFileByPath(_FolderDvo.getId(), fileDao.getPath());
        if (oldDoc != null) {
            this._NasManager.deleteResFile(oldDoc.getId());
        }

        NasResFileDao resDocDao = _NasManager.findFileByPath(_FolderDvo.getId(), fileDao.getSrc());
        if (resDocDao == null) {
            //源文档记录不存在；
            resDocDao = _Folder.AddResFileDaoByLogDao(fileDao, parentDir.getId());
        } else {
            //直接复用源文档；
            resDocDao.name = fileDao.getName();
            resDocDao.path = fileDao.getPath();
            resDocDao.dirId = parentDir.getId();
            this._NasManager.updateResFileWithVersion(resDocDao);
        }

        //当前文档已经存在；
        if (FileUtils.existsDoc(path)) {
            //校验文件大小；
            File file = new File(path);
            if (file.length() != fileDao.getSize()) {
                //大小不一致，本地文档冲突更名；
                this.RenameDocToConflict(path);
            } else {
                //大小一致，则检查Hash是否一致；
                String hash = _Folder.GetFileHash(path);
                // Example: if the destination already holds a file with the logged size and hash,
                // the move counts as done and only the leftover source file is deleted.
                if (hash.equals(fileDao.getHash())) {
                    //文档一致；删除源文档并标记日志完成；
                    this.DoDeleteDoc(srcPath, FileUtils.getName(srcPath), now);
                    this._NasManager.markLogFileFailed(fileDao, "文档移动完成！");
                    return;
                } else {
                    //Hash不一致，本地文档冲突更名；
                    this.RenameDocToConflict(path);
                }
            }
        }

        //源文档存在则直接移动；
        if (FileUtils.existsDoc(srcPath)) {
            //目标文档加入忽略列表；
            _Folder.AddIgnoreFile(20, 11, path, fileDao.getName(), now);

            // Only the destination is registered, with code 11, before the move. DoRenameDoc
            // registers source and destination under 31 and 32 instead.
            FileUtils.moveDoc(srcPath, path, true);

            this._NasManager.markLogFileFailed(fileDao, "文档移动完成！");

            return;
        }

        //下载当前文档；
        DownloadDoc(resDocDao, fileDao, path, now);
    }

    //************************************************************
    // 4.7-更名
    //************************************************************

    //处理更名操作；
    private void DoRename(NasLogFileDao fileDao, long now) {
        this.LogDoRename("更名操作", fileDao.getPath());
        try {
            // Same type dispatch and exception handling as DoChange.
            if (fileDao.getType() == 10) {
                this.DoRenameDir(fileDao, now);
                return;
            }

            if (fileDao.getType() == 20) {
                this.DoRenameDoc(fileDao, now);
                return;
            }

            //未知类型；
            this.LogError("DealRename", "未知的文件类型：" + fileDao.getType());
            _NasManager.markLogFileDone(fileDao, "未知的文件类型！", "远端");
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
            _NasManager.markLogFileDone(fileDao, "文件操作异常：" + ex.getMessage(), "远端");
        }
    }

    //处理目录更名；
    private void DoRenameDir(NasLogFileDao fileDao, long now) throws IOException, NoSuchAlgorithmException {
        //指定目标路径上级目录
        ScmDao parentDir = _Folder.CreateRecursiveDirDao(_Folder.GetParentPath(fileDao.getPath()));

        //删除目标路径上已存在的目录记录；
        ScmDao oldDir = _NasManager.findDirByPath(_FolderDvo.getId(), fileDao.getPath());
        // Runs the same steps as DoMoveDir, including its records, ignore codes, recursive move
        // and completion message.
        if (oldDir != null) {
            this._NasManager.deleteResFile(oldDir.getId());
        }

        //复用源目录记录，不存在则添加；
        NasResFileDao resDirDao = _NasManager.findDirByPath(_FolderDvo.getId(), fileDao.getSrc());
        if (resDirDao == null) {
            resDirDao = _Folder.AddResFileDirDao(parentDir.getId(), fileDao.getPath(), fileDao.getName());
        } else {
            resDirDao.name = fileDao.getName();
            resDirDao.path = fileDao.getPath();
            resDirDao.dirId = parentDir.getId();
            _NasManager.updateResFileWithVersion(resDirDao);
        }

        String srcPath = _FolderDvo.getNativePath(fileDao.getSrc());
        String path = _FolderDvo.getNativePath(fileDao.getPath());

        if (FileUtils.existsDir(srcPath)) {
            //源目录加入忽略列表；
            _Folder.AddIgnoreFile(10, 1, srcPath, fileDao.getName(), now, true);
            //目标目录加入忽略列表；
            _Folder.AddIgnoreFile(10, 11, path, fileDao.getName(), now, true);

            //移动源目录；
            this.DoMoveDirRecursive(resDirDao, srcPath, fileDao.getSrc(), path, fileDao.getPath());
            _NasManager.markLogFileFailed(fileDao, "目录移动完成");
            return;
        }

        //源目录不存在，下载目录；
        this.DownloadDir(fileDao, path, now);
    }

    //处理文档更名；
    private void DoRenameDoc(NasLogFileDao fileDao, long now) throws IOException {
        // Identical to DoMoveDoc except for the ignore codes used before moving (31 for the
        // source, 32 for the destination) and its messages.
        String srcPath = _FolderDvo.getNativePath(fileDao.getSrc());
        String path = _FolderDvo.getNativePath(fileDao.getPath());

        //指定目标路径上级目录
        ScmDao parentDir = _Folder.CreateRecursiveDirDao(_Folder.GetParentPath(fileDao.getPath()));

        //删除目标路径上已存在的文档记录；
        ScmDao oldDoc = _NasManager.findFileByPath(_FolderDvo.getId(), fileDao.getPath());
        if (oldDoc != null) {
            this._NasManager.deleteResFile(oldDoc.getId());
        }

        NasResFileDao resDocDao = _NasManager.findFileByPath(_FolderDvo.getId(), fileDao.getSrc());
        if (resDocDao == null) {
            resDocDao = _Folder.AddResFileDaoByLogDao(fileDao, parentDir.getId());
        } else {
            //直接复用源文档；
            resDocDao.name = fileDao.getName();
            resDocDao.path = fileDao.getPath();
            resDocDao.dirId = parentDir.getId();
            this._NasManager.updateResFileWithVersion(resDocDao);
        }

        //当前文档已经存在；
        if (FileUtils.existsDoc(path)) {
            //校验文件大小；
            File file = new File(path);
            if (file.length() != fileDao.getSize()) {
                //大小不一致，本地文档冲突更名；
                this.RenameDocToConflict(path);
            } else {
                //大小一致，则检查Hash是否一致；
                String hash = _Folder.GetFileHash(path);
                if (hash.equals(fileDao.getHash())) {
                    //文档一致；删除源文档并标记日志完成；
                    this.DoDeleteDoc(srcPath, FileUtils.getName(srcPath), now);
                    this._NasManager.markLogFileFailed(fileDao, "文档更名完成！");
                    return;
                } else {
                    //Hash不一致，本地文档冲突更名；
                    this.RenameDocToConflict(path);
                }
            }
        }

        //源文档存在则直接更名；
        if (FileUtils.existsDoc(srcPath)) {
            _Folder.AddIgnoreFile(20, 31, srcPath, FileUtils.getName(srcPath), now);
            _Folder.AddIgnoreFile(20, 32, path, fileDao.getName(), now);

            FileUtils.moveDoc(srcPath, path, true);

            this._NasManager.markLogFileFailed(fileDao, "文档更名完成！");
            return;
        }

        //下载当前文档；
        DownloadDoc(resDocDao, fileDao, path, now);
    }

    //************************************************************
    // 4.9-下载
    //************************************************************

    //下载目录；
    private void DownloadDir(NasLogFileDao fileDao, String path, long now) {
        // No files are fetched here. The log is written to the log output and recorded with a
        // sync-complete message.
        LogDownload("目录下载", path);

        this._NasManager.markLogFileFailed(fileDao, "目录同步完成！");
        return;
    }

    //下载文档；先下载至临时目录，成功后移动到指定路径；
    private void DownloadDoc(NasResFileDao resDoc, NasLogFileDao fileDao, String path, long now) {
        LogDownload("文档下载", path);
        try {
            //本地有相同文档则直接复制；
            if (DoCopyDocByHash(resDoc, fileDao, path, now))
                return;

            // Before contacting the server, the record goes through markResFileHandled and the
            // log's handle is set to 2. Both writes stay in place even if the download then fails.
            this._NasManager.markResFileHandled(resDoc.getId());
            this._NasManager.setLogHandle(2, fileDao.getId());

            LogDownload("文档下载", fileDao.getPath());

            //临时文件路径；
            String tmpPath = this._FolderDvo.getTmpPath(fileDao.getHash() + ".nas");

            // The temp file is named by hash plus .nas under getTmpPath; hash h1, for example,
            // gives getTmpPath("h1.nas"). Logs with identical content therefore share one temp
            // name.
            if (!_Downloader.DownloadFile(fileDao, tmpPath)) {
                LogDownload("文档下载失败", fileDao.getPath());
                // On failure the log is marked done with an error message, and neither the target
                // file nor markResFileSynced is touched.
                this._NasManager.markLogFileDone(fileDao, "文档下载失败！", "远端");
                return;
            }

            // now2 is read after the download instead of reusing now, which was fixed when DoSync
            // began, so these ignore entries carry the time of the actual write.
            long now2 = TimeUtils.getTime();

            //目标文档加入忽略列表；
            _Folder.AddIgnoreFile(20, 12, path, fileDao.getName(), now2);
            // Registered under the same four codes as DoCopyDocByHash before the temp file
            // replaces the target.
            _Folder.AddIgnoreFile(20, 1, path, fileDao.getName(), now2);
            _Folder.AddIgnoreFile(20, 11, path, fileDao.getName(), now2);
            _Folder.AddIgnoreFile(20, 32, path, fileDao.getName(), now2);

            //将临时文件移动到目标路径；
            FileUtils.moveDoc(tmpPath, path, true);

            //修改目标文件的修改时间；
            FileUtils.setModifyTime(path, fileDao.getModifyTime());

            LogDownload("文档下载完成", fileDao.getPath());

            // The log's remote modify time was applied above, and the same time and size go to
            // markResFileSynced below.
            this._NasManager.markLogFileFailed(fileDao, "文档下载完成！");

            //表示当前文档已经下载完成；
            this._NasManager.markResFileSynced(resDoc.getId(), fileDao.getSize(), fileDao.getModifyTime());
        } catch (Exception ex) {
            // Any exception, including one from the hash copy, is caught here and marked done with
            // its message. resDoc must be non-null, since its id is read right after the hash
            // copy.
            LogUtils.Error(TAG, ex);
            this._NasManager.markLogFileDone(fileDao, "文档下载出错：" + ex.getMessage(), "远端");
        }
    }

    // ********************************************************************************
    // 4.2 工具函数
    // ********************************************************************************

    //按名称查找记录（不区分大小写）；
    private NasResFileDao Find(List<NasResFileDao> list, String name) {
        // Linear, case-insensitive match on name that returns the first hit or null. The scan
        // pages call it once per remote entry, so the cost grows with page size times existing
        // children.
        for (NasResFileDao dao : list) {
            if (name.equalsIgnoreCase(dao.name)) return dao;
        }
        return null;
    }

    //由远端资源信息创建日志记录；
    private NasLogFileDao GetLogFileDaoByResDto(NasResFileDto fileDto, int op, int dir) {
        // Builds a pending log from a remote listing entry. The passed op and dir go into opt and
        // dir, handle 1 and result 0 are fixed, and prepareCreate runs last. The second setPath
        // replaces the first and stores getClientPath of the dto's path.
        NasLogFileDao fileDao = new NasLogFileDao();
        fileDao.setFolderId(this._FolderDvo.getId());
        fileDao.setDirId(fileDto.getDirId());
        fileDao.setResId(fileDto.getId());
        fileDao.setName(fileDto.getName());
        fileDao.setPath(fileDto.getPath());
        fileDao.setHash(fileDto.getHash());
        fileDao.setSize(fileDto.getSize());
        fileDao.setModifyTime(fileDto.getModifyTime());
        fileDao.setType(fileDto.getType());
        fileDao.setKind(fileDto.getKind());
        fileDao.setOpt(op);
        fileDao.setDir(dir);
        //远端的源路径转客户端；
        fileDao.setPath(this._FolderDvo.getClientPath(fileDto.getPath()));
        fileDao.setHandle(1);
        fileDao.setResult(0);
        fileDao.prepareCreate();

        return fileDao;
    }

    private void LogDoChange(String title, String path) {
        // Each LogDo helper and LogDownload differ only in the bracketed prefix passed to
        // ConcatHelper.logConcat along with title, a colon, path and TAG.
        ConcatHelper.logConcat("【远端修改处理】", title, ":", path, TAG);
    }

    private void LogDoCopy(String title, String path) {
        ConcatHelper.logConcat("【远端复制处理】", title, ":", path, TAG);
    }

    private void LogDoCreate(String title, String path) {
        ConcatHelper.logConcat("【远端创建处理】", title, ":", path, TAG);
    }

    private void LogDoDelete(String title, String path) {
        ConcatHelper.logConcat("【远端删除处理】", title, ":", path, TAG);
    }

    private void LogDoMove(String title, String path) {
        ConcatHelper.logConcat("【远端移动处理】", title, ":", path, TAG);
    }

    private void LogDoRename(String title, String path) {
        ConcatHelper.logConcat("【远端更名处理】", title, ":", path, TAG);
    }

    private void LogDownload(String title, String path) {
        ConcatHelper.logConcat("【远端下载】", title, ":", path, TAG);
    }

    //记录异常
    private void LogError(String action, String message) {
        // Writes straight to the Android log at error level with the action in brackets, bypassing
        // LogUtils.
        Log.e(TAG, "【" + action + "】" + message);
    }

    //目录冲突更名；
    private String RenameDirToConflict(String path) throws IOException {
        LogUtils.Debug(TAG, "冲突更名", path);

        String parent = FileUtils.getParent(path);

        String name = FileUtils.getName(path);


        String dstPath = "";

        long now = TimeUtils.getTime();

        //查找可用的新名称；
        String name2 = "";
        long maxNo = 1024 * 1024;
        long no = 0;
        while (no < maxNo) {
            no++;

            String str = TimeUtils.format(now, "yyyyMMdd-HHmmss") + "-" + no;

            name2 = name + " (" + str + ")";
            dstPath = FileUtils.combine(parent, name2);

            //文件夹不存在，则退出；存在则接着尝试下一个名称；
            if (!FileUtils.existsDir(dstPath)) break;
        }

        //原目录与新目录加入忽略列表；
        _Folder.AddIgnoreFile(10, 1, path, name, now, true);
        _Folder.AddIgnoreFile(10, 11, dstPath, name2, now, true);

        //直接重新命名；
        FileUtils.moveDir(path, dstPath, true);
        return dstPath;
    }

    //文档冲突更名，已存在同名文档时将原有文档更名；
    private String RenameDocToConflict(String path) throws IOException {
        LogUtils.Debug(TAG, "冲突更名，已存在同名文档", path);

        String parent = FileUtils.getParent(path);

        String nameWithoutExtension = FileUtils.getNameWithoutExtension(path);

        String extension = FileUtils.getExtension(path);

        // A single timestamp serves every attempt, so only the counter changes between candidates.
        long now = TimeUtils.getTime();

        //查找可用的新名称；
        String name2 = "";
        String dstPath = "";
        int maxNo = 1024 * 1024;
        int no = 0;
        while (no < maxNo) {
            no++;

            String str = TimeUtils.format(now, "yyyyMMdd-HHmmss") + "-" + no;

            // Example: /d/report.pdf becomes report(T-1).pdf in /d, where T is now formatted as
            // yyyyMMdd-HHmmss. If that name exists, -2 is tried, and so on up to 1048576 attempts.
            // A name with no extension gets no trailing dot.
            name2 = nameWithoutExtension + "(" + str + ")" + (extension.isEmpty() ? "" : "." + extension);
            dstPath = FileUtils.combine(parent, name2);

            //文档不存在，则退出；存在则接着尝试下一个名称；
            if (!FileUtils.existsDoc(dstPath)) break;
        }

        //原文档与新文档加入忽略列表；
        _Folder.AddIgnoreFile(20, 31, path, nameWithoutExtension, now);
        // The original is registered under 31 with its name minus extension and the new path under
        // 32, and AddCreatedFile records the new name before the file is moved.
        _Folder.AddIgnoreFile(20, 32, dstPath, name2, now);
        _Folder.AddCreatedFile(name2, dstPath);

        //直接重新命名；
        FileUtils.moveDoc(path, dstPath, true);
        LogUtils.Debug(TAG, "冲突更名，原有文档更名", dstPath);
        return dstPath;
    }

    //分页扫描远端子级目录，更新至数据库；
    private boolean ScanDirByPage(NasResFileDao targetDir, List<NasResFileDao> childDirs) {
        // params is reused across pages, and each request overwrites dir_id, page and limit.
        HashMap<String, String> params = new HashMap<String, String>();

        //当前目录下已有的子级目录记录；
        List<NasResFileDao> oldDirs = _NasManager.findDirsInDir(_FolderDvo.getId(), targetDir.getId());
        // oldDirs is loaded once before paging and never reloaded, so matching on every page is
        // against the records that existed when the scan of this directory began.
        int page = 1;
        ScmPageResult<NasResFileDto> result;
        // This is a do-while, so page 1 is always requested. With totalPages 3 it requests pages
        // 1, 2 and 3, then page 4 fails the test. With totalPages 0 it stops after page 1.
        do {
            params.put("dir_id", String.valueOf(targetDir.nasId));
            params.put("page", String.valueOf(page));
            params.put("limit", String.valueOf(1000));

            ScmApiDataResponse response = _ScmTerminal.GetObject("/NasFolder/Dir", params, NasResFileResultDto.class);

            // A null response sets error 1, and a failed one sets error 2 with the server's
            // message. Either aborts this level and makes ScanDir return false.
            if (response == null) {
                LogUtils.Info(TAG, "服务器响应内容为空！");
                _Folder.SetError(1, "服务器响应内容为空！");
                return false;
            }

            if (!response.isSuccess()) {
                LogUtils.Info(TAG, response.getMessage());
                _Folder.SetError(2, response.getMessage());
                return false;
            }
            result = (NasResFileResultDto) response.getData();
            // An empty listing ends the loop before items or totalPages are read.
            if (result.totalItems < 1) break;

            //记录需要更新的对象；
            List<NasResFileDao> updateList = new ArrayList<>();
            //需要新增的日志；
            ArrayList<NasLogFileDao> addList = new ArrayList<>();

            // Each page's record updates and new logs are saved before the next page is requested,
            // so a failure on a later page keeps the earlier pages' changes.
            for (NasResFileDto dto : result.items) {
                //转化当前文件路径为客户端路径；
                dto.path = _FolderDvo.getClientPath(dto.path);

                //检查当前目录是否存在对应的名称；
                NasResFileDao oldDir = Find(oldDirs, dto.name);
                // A remote directory with no local record of the same name gets a new record
                // (passed 3) and a create log (opt 11, dir 2). It is also added to childDirs so
                // ScanDir descends into it.
                if (oldDir == null) {
                    //新增目录记录；
                    NasResFileDao doc = _Folder.AddResFileDaoByResDto(dto, targetDir.getId(), 3);
                    childDirs.add(doc);

                    //并同时增加一条同步日志；
                    NasLogFileDao logDao = GetLogFileDaoByResDto(dto, 11, 2);
                    addList.add(logDao);
                    continue;
                }

                //立即添加，用来继续处理子级目录；
                childDirs.add(oldDir);

                // Known directories are always queued for recursion. Their record takes the
                // server's path, id and modify time, with scan set to 2, only when scan is not
                // already 3.
                if (oldDir.scan != 3) {
                    Log.d(TAG, "记录有更新：" + oldDir.name);
                    oldDir.path = dto.path;
                    oldDir.nasId = dto.getId();
                    oldDir.modifyTime = dto.getModifyTime();
                    oldDir.scan = 2;
                    updateList.add(oldDir);
                }
            }

            //更新记录；
            _NasManager.updateResFiles(updateList);
            //添加新建记录对应的日志内容；
            _NasManager.bulkInsertLogFiles(addList);

            //继续下一页；
            page++;
        }
        while (page <= result.totalPages);

        return true;
    }

    //分页扫描远端子级文档，更新至数据库；
    private boolean ScanDocByPage(NasResFileDao targetDir, List<NasResFileDao> childDirs) {
        // Same paging and error handling as ScanDirByPage, against /NasFolder/Doc. Its list
        // parameter receives documents whose record was only refreshed.
        HashMap<String, String> params = new HashMap<String, String>();

        //当前目录下已有的文档记录；
        List<NasResFileDao> olds = _NasManager.findFilesInDir(_FolderDvo.getId(), targetDir.getId());
        int page = 1;
        ScmPageResult<NasResFileDto> result;
        do {
            params.put("dir_id", String.valueOf(targetDir.nasId));
            params.put("page", String.valueOf(page));
            params.put("limit", String.valueOf(1000));

            ScmApiDataResponse response = _ScmTerminal.GetObject("/NasFolder/Doc", params, NasResFileResultDto.class);

            if (response == null) {
                LogUtils.Info(TAG, "服务器响应内容为空！");
                _Folder.SetError(1, "服务器响应内容为空！");
                return false;
            }

            if (!response.isSuccess()) {
                LogUtils.Info(TAG, response.getMessage());
                _Folder.SetError(2, response.getMessage());
                return false;
            }
            result = (NasResFileResultDto) response.getData();
            if (result.totalItems < 1) break;

            //记录需要更新的对象；
            List<NasResFileDao> allDocDaos = new ArrayList<>();
            //需要新增的日志；
            ArrayList<NasLogFileDao> addList = new ArrayList<>();

            for (NasResFileDto dto : result.items) {
                //转化当前文件路径为客户端路径；
                dto.path = _FolderDvo.getClientPath(dto.path);

                //检查当前文档是否存在对应的名称；
                NasResFileDao doc = Find(olds, dto.name);
                // An unknown remote document gets only a create log (opt 11, dir 2); no record is
                // added here.
                if (doc == null) {
                    Log.d(TAG, "文档不存在，添加：" + dto.name);

                    NasLogFileDao fileDao = GetLogFileDaoByResDto(dto, 11, 2);
                    addList.add(fileDao);
                    continue;
                }

                //远端文档较新；
                if (doc.modifyTime < dto.getModifyTime()) {
                    // When the remote copy is newer, equal hashes just take the server's modify
                    // time and scan 2, and different hashes also queue a change log (opt 12, dir
                    // 2). Example: record time 100, server 200 and the same hash give modifyTime
                    // 200 and no log.
                    boolean sameHash = doc.hash.equals(dto.hash);
                    String dtoname = doc.name;

                    if (sameHash) {
                        Log.d(TAG, "文档无变化：" + dtoname);

                        //只改变扫描状态即可；
                        doc.scan = 2;
                        doc.modifyTime = dto.getModifyTime();
                        allDocDaos.add(doc);
                    } else {
                        Log.d(TAG, "文档有变化：" + dtoname);

                        //添加更新记录；
                        NasLogFileDao fileDao = GetLogFileDaoByResDto(dto, 12, 2);
                        addList.add(fileDao);

                        //更新本地的数据记录；
                        doc.scan = 2;
                        doc.modifyTime = dto.getModifyTime();

                        allDocDaos.add(doc);
                    }
                    continue;
                }
                //本地文档较新；
                if (doc.modifyTime > dto.getModifyTime()) {
                    // When the local copy is newer, scan 3 skips the entry entirely. Scan 4 queues
                    // a create log and scan 5 a change log, both built from the local record with
                    // dir 1 and both then setting scan 2. Any other scan value falls through.
                    if (doc.scan == 3) continue;

                    if (doc.scan == 4) {
                        Log.d(TAG, "本地文档新增：" + doc.name);

                        //本地新增，需要同步上传至远端
                        NasLogFileDao fileDao = NasLogFileDao.fromResDao(doc, 11, 1, null);
                        addList.add(fileDao);

                        doc.scan = 2;
                        allDocDaos.add(doc);
                        continue;
                    }
                    if (doc.scan == 5) {
                        Log.d(TAG, "本地文档修改：" + doc.name);

                        NasLogFileDao fileDao = NasLogFileDao.fromResDao(doc, 12, 1, null);
                        addList.add(fileDao);

                        doc.scan = 2;
                        allDocDaos.add(doc);
                        continue;
                    }
                }

                //还原当前数据信息；
                doc.scan = 2;
                // Reached for equal modify times, or for a newer local record with another scan
                // value. Size and id come from the server, and the path is rebuilt from the
                // parent, so /a and b.txt give /a/b.txt. modifyTime and hash are kept.
                doc.size = dto.size;
                doc.path = targetDir.path + "/" + doc.name;
                doc.nasId = dto.getId();

                allDocDaos.add(doc);

                Log.d(TAG, "仅更新本地记录：" + doc.name);
                childDirs.add(doc);
            }

            //更新记录；
            _NasManager.updateResFiles(allDocDaos);
            //添加日志记录；
            _NasManager.bulkInsertLogFiles(addList);

            //继续下一页；
            page++;
        }
        while (page <= result.totalPages);

        return true;
    }

    private void initWatcher() {
        // The topic is per terminal, nas/ + terminal id + /folder, so folder instances on one
        // terminal share it and DealLog filters by folder id.
        String topic = "nas/" + _ScmTerminal.getTerminalId() + "/folder";

        // 订阅
        MqttManager.getInstance().subscribe(topic, new MqttCallback() {
            @Override
            public void onConnectComplete(boolean reconnect) {
                Log.i(TAG, "MQTT 连接成功！");
            }

            @Override
            public void onConnectionLost(Throwable cause) {
                Log.e(TAG, "MQTT 连接丢失！");
            }

            @Override
            public void onMessageReceived(String topic, String message) {
                // Each message only stores a pending log through DealLog. Draining happens on the
                // next Sync or watch.
                relayLog(NasRemoteSync.this, message);
            }
        });
    }

    /**
     * Static bridge that lets the anonymous callback, or any holder of an instance, reach the
     * private DealLog(String).
     */
    public static void relayLog(NasRemoteSync sync, String message) {
        sync.DealLog(message);
    }

    //从服务器分页拉取日志并保存；
    private void DealLog() {
        try {
            HashMap<String, String> params = new HashMap<>();
            long logId = _FolderDvo.getLogId();
            while (true) {
                params.put("folder_id", String.valueOf(_FolderDvo.getId()));
                params.put("id", String.valueOf(logId));
                ScmApiDataResponse response = _ScmTerminal.GetObject("/NasFolder/Log", params, NasLogFileResultDto.class);
                if (response == null) {
                    LogUtils.Info(TAG, "服务器响应内容为空！");
                    _Folder.SetError(1, "服务器响应内容为空！");
                    return;
                }
                if (!response.isSuccess()) {
                    LogUtils.Info(TAG, response.getMessage());
                    _Folder.SetError(2, response.getMessage());
                    return;
                }
                ScmPageResult<NasLogFileDto> result = (NasLogFileResultDto) response.getData();
                if (result == null || result.totalItems < 1) {
                    return;
                }
                ArrayList<NasLogFileDao> addList = new ArrayList<>();
                for (NasLogFileDto fileDto : result.items) {
                    //跳过本文件夹自身的日志；
                    if (fileDto.folderId == _FolderDvo.getId()) continue;

                    NasLogFileDao fileDao = BeanUtils.adapt(fileDto, NasLogFileDao.class);
                    fileDao.setFolderId(_FolderDvo.getId());
                    fileDao.setDir(2);
                    fileDao.setPath(_FolderDvo.getClientPath(fileDto.path));
                    fileDao.setSrc(_FolderDvo.getClientPath(fileDto.src));
                    fileDao.prepareCreate();
                    addList.add(fileDao);
                    if (fileDto.getId() > logId) {
                        logId = fileDto.getId();
                    }
                }
                if (!addList.isEmpty()) {
                    _NasManager.bulkInsertLogFiles(addList);
                    _FolderDvo.setLogId(logId);
                    _NasManager.setFolderLogId(_FolderDvo.getId(), logId);
                }
            }
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
            _Folder.SetError(3, "网络连接异常！");
        }
    }

    //处理MQTT收到的日志消息；
    private void DealLog(String message) {
        // Blank messages, and JSON that GsonUtils parses to null, are dropped without logging.
        if (TextUtils.isNullOrBlank(message)) return;

        NasLogFileDto fileDto = GsonUtils.fromJson(message, NasLogFileDto.class);
        if (fileDto == null) return;

        //跳过本文件夹自身的日志；
        if (fileDto.folderId == this._FolderDvo.getId()) return;

        // Entries whose folderId equals this folder's id were skipped above. The rest are copied
        // by BeanUtils.adapt, re-stamped with this folder's id and dir 2, and given client paths
        // for both path and src before prepareCreate and addDao store them.
        NasLogFileDao fileDao = BeanUtils.adapt(fileDto, NasLogFileDao.class);
        fileDao.setFolderId(_FolderDvo.getId());
        fileDao.setDir(2);
        fileDao.setPath(_FolderDvo.getClientPath(fileDto.path));
        fileDao.setSrc(_FolderDvo.getClientPath(fileDto.src));
        fileDao.prepareCreate();

        _NasManager.addDao(fileDao);
    }

}
