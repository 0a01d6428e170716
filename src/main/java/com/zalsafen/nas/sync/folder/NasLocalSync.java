/*
 * Mirrors changes in one local folder into file records and upload logs, then sends those logs to
 * a server. A recursive file observer reports create, change, delete and move events, which are
 * filtered and queued with a timestamp in five queues. Each call to watch() runs DealLog, which
 * handles only entries older than a per-queue delay: it pairs move events by cookie and treats a
 * create that follows a same-named delete as a move. It then updates records through _NasManager
 * and appends logs, and doSync posts them. Init must run before start, and the IsSync flag keeps
 * watch, Sync and Scan from overlapping.
 */
package com.zalsafen.nas.sync.folder;

import android.util.Log;

import com.zalsafen.dao.ScmDao;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dto.SyncResultDto;
import com.zalsafen.nas.dto.log.NasLogFileDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.file.FileChangeListener;
import com.zalsafen.nas.file.ScmFileObserver;
import com.zalsafen.utils.BeanUtils;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.LogUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConcatHelper;
import unnamed.FileNameComparator;
import unnamed.NasFileRepository;

public class NasLocalSync {
    private static final String TAG = "NasLocalSync";
    private static final int DefaultChangedTimeoutSeconds = 2;
    private static final int DefaultDeletedTimeoutSeconds = 5;
    private static final int DefaultUnknownTimeoutSeconds = 10;

    /**
     * Created in Init; uploadDoc uses it to send file bytes to a temporary remote name before the
     * log is posted.
     */
    private NasUploader _Uploader;
    private final NasFolderSync _Folder;
    private final ScmTerminal _ScmTerminal;
    private final NasFileRepository _NasManager;
    private final NasCfgFolderDvo _FolderDvo;

    /**
     * Delete, create and move queues are copy-on-write lists, so the observer thread can add
     * entries while the processing loops index through and remove from them.
     */
    private final List<NasChangedFile> _DeletedFiles = new CopyOnWriteArrayList<>();
    /**
     * Despite the names, these delays are subtracted directly from TimeUtils.getTime(). An entry
     * is handled only when its time is at or before current time minus the delay. Deletes wait
     * longer than creates, so a create that follows a delete can claim it as a move first.
     */
    private final int _DeletedTimeoutSeconds = 5000;
    private final List<NasChangedFile> _CreatedFiles = new CopyOnWriteArrayList<>();
    private final int _CreatedTimeoutSeconds = 2000;
    private final List<NasChangedFile> _MovedFromFiles = new CopyOnWriteArrayList<>();
    private final int _MovedFromTimeoutSeconds = 2000;
    private final List<NasChangedFile> _MovedToFiles = new CopyOnWriteArrayList<>();
    private final int _MovedToTimeoutSeconds = 2000;
    /**
     * Keyed by the absolute path. A second modify event for a pending path is dropped, so the
     * first event's time controls when the change is handled.
     */
    private final ConcurrentHashMap<String, NasChangedFile> _ChangedFiles = new ConcurrentHashMap<>();
    private final int _ChangedTimeoutSeconds = 2000;
    /**
     * Used as the cut-off after which an unresolved event is dropped or downgraded: a lone
     * moved-from becomes a delete, a lone moved-to becomes a create, and a changed or created path
     * that no longer exists is discarded.
     */
    private final int _UnknownTimeoutSeconds = 10000;
    private ScmFileObserver _FileWatcher;
    private boolean _Running = false;
    /**
     * Shared by Scan, Sync and watch through compareAndSet, so only one of them runs at a time; a
     * caller that loses the race returns at once instead of waiting.
     */
    private final AtomicBoolean IsSync = new AtomicBoolean(false); // 防并发执行

    public NasLocalSync(final NasFolderSync folder, final ScmTerminal scmManager,
                        final NasFileRepository nasManager, final NasCfgFolderDvo dvo) {
        _Folder = folder;
        _ScmTerminal = scmManager;
        _NasManager = nasManager;
        _FolderDvo = dvo;
    }

    /**
     * Reads the field into a local first so the null check and the stop call act on the same
     * reference.
     */
    private void CloseWatcher() {
        var watcher = _FileWatcher;
        if (watcher != null) watcher.stopWatching();
    }

    //region 处理日志函数
    // 处理文件日志
    private void DealLog() {
        // While the folder is syncing from the remote side, the local queues are left untouched
        // and are handled on a later call.
        if (_Folder.IsSyncRemote) return; // 同步远端时不处理

        long curTime = TimeUtils.getTime();     // 当前时间
        // 检查文件是否有没有处理的，移动、创建、修改、删除
        DoMovedTo(curTime);
        DoMovedFrom(curTime);
        DoCreated(curTime);
        DoChanged(curTime);
        DoDeleted(curTime);
    }

    //region 处理异步日志
    // 处理变更日志
    private void DoChanged(final long curTime) {
        // Both cut-offs are derived from the same curTime. For example, with curTime 100000,
        // entries stamped after 98000 are skipped, and a vanished path is dropped only if stamped
        // before 90000.
        if (_ChangedFiles.isEmpty()) return;
        final long timeout = curTime - _ChangedTimeoutSeconds; // 事件需等待此时限后才处理
        try {
            final long wait = curTime - _UnknownTimeoutSeconds; // 文件消息排队太久可以删除
            // Walks a key enumeration of the concurrent map, which tolerates the removals made
            // inside the loop and events added meanwhile.
            for (var e = _ChangedFiles.keys(); e.hasMoreElements(); ) {
                final String key = e.nextElement();
                final NasChangedFile file = _ChangedFiles.get(key);
                // A null entry means another removal happened after the key was read.
                if (file == null || file.time > timeout) continue;
                if (_Folder.IsIgnoredFile(12, file.file)) {
                    LogDoChange("忽略文件", file.file);
                    _ChangedFiles.remove(key);
                    continue;
                }
                LogDoChange("修改事件处理", file.file);

                // Existing directories and documents are removed from the queue by their handlers.
                // A missing path stays queued until it is older than the unknown cut-off, in case
                // it reappears.
                if (FileUtils.existsDir(file.file)) {
                    DoChangedDir(file);
                } else if (FileUtils.existsDoc(file.file)) {
                    DoChangedDoc(file);
                } else if (file.time < wait) {
                    _ChangedFiles.remove(key);
                    LogDoChange("移除超时文件", file.file);
                } else {
                    LogDoChange("不存在的文件", file.file);
                }
            }
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
        }
    }

    /**
     * Directory modify events carry no record change, so the entry is only dequeued.
     */
    private void DoChangedDir(final NasChangedFile changed) {
        _ChangedFiles.remove(changed.file); // 从变更队列移除
    }

    private void DoChangedDoc(final NasChangedFile changed) {
        // Dequeues by the changed file's path, which is also the map key set in
        // OnFileSystemChanged.
        _ChangedFiles.remove(changed.file); // 从变更队列移除
        final File file = new File(changed.file);
        final long modifyTime = FileUtils.getModifyTime(file);
        final String virtualPath = _FolderDvo.GetVirtualPath(changed.file);
        var dao = _NasManager.findFileByPath(_FolderDvo.getId(), virtualPath);
        // With no record for the virtual path, the change is treated as a new document under the
        // parent directory's id and logged as a create; otherwise size and modify time are
        // refreshed and a change log is queued.
        if (dao == null) {
            // 文件不存在
            long dirId = _Folder.GetParentIdByPath(virtualPath);
            dao = _Folder.AddResFileDocDao(dirId, virtualPath, file.getName(), "", file.length(), modifyTime);
            addCreateSync(dao);
        } else {
            dao.size = file.length();
            dao.modifyTime = modifyTime;
            _NasManager.updateResFileWithVersion(dao);
            addChangeSync(dao);
        }
    }

    // 如果目录已存在，更新本地信息；如果不存在，则创建目录
    private boolean DoCreateDir(final NasChangedFile changed, long wait) {
        final String virtualPath = _FolderDvo.GetVirtualPath(changed.file);
        final long dirId = _Folder.GetParentIdByPath(virtualPath);
        // getDeletedFile matches only by name, ignoring case, with the delete at or before this
        // event, so a directory with the same name deleted elsewhere also matches.
        var deletedFile = getDeletedFile(changed);
        if (deletedFile != null) {
            // 从删除队列中移除
            _DeletedFiles.remove(deletedFile);
            final String deletePath = _FolderDvo.GetVirtualPath(deletedFile.file);
            var srcDir = _NasManager.findDirByPath(_FolderDvo.getId(), deletePath);
            if (srcDir != null) {
                // 目录移动
                srcDir.dirId = dirId;
                srcDir.path = _FolderDvo.GetVirtualPath(changed.file);
                _NasManager.updateResFileWithVersion(srcDir);
                addMoveSync(srcDir, deletePath);
            } else {
                srcDir = _Folder.AddResFileDirDao(dirId, virtualPath, changed.name);
                addCreateSync(srcDir);
            }
        } else {
            var dao = _NasManager.findDirByPath(_FolderDvo.getId(), virtualPath);
            if (dao == null) {
                // 目录不存在
                dao = _Folder.AddResFileDirDao(dirId, virtualPath, changed.name);
                addCreateSync(dao);
            } else {
                // 更新目录状态
                LogDoCreate("目录数据已存在：", virtualPath);
                dao.name = changed.name;
                // A record whose isDelete is 2 is restored by setting all three delete flags to 1
                // and is logged again as a create; other existing records only get their name
                // refreshed.
                if(dao.isDelete == 2) {
                    dao.pDelete = 1;
                    dao.sDelete = 1;
                    dao.isDelete = 1;
                    addCreateSync(dao);
                }
                _NasManager.updateResFileWithVersion(dao);
            }
        }
        return true;
    }

    // 新增文件
    // 如果文档记录已存在则更新；否则新增文件，同时追加上传日志
    private boolean DoCreateDoc(final NasChangedFile changed, long wait) {

        final String virtualPath = _FolderDvo.GetVirtualPath(changed.file);
        // Ensures every parent directory record of the document exists and returns the immediate
        // parent, whose id is used for new or moved records below.
        ScmDao folderDao = _Folder.CreateRecursiveDirDao(_Folder.GetParentPath(virtualPath));
        final File file = new File(changed.file);

        final long modifyTime = FileUtils.getModifyTime(file);
        // The match is read before removeDeletedFile runs, which drops the same entry from the
        // delete queue because both use getDeletedFile.
        var deletedFile = getDeletedFile(changed);
        // 从删除队列中移除
        removeDeletedFile(changed);
        // A delete of the same name at a different path means the document was moved here. A
        // record already at the destination is removed first, so the moved record can take its
        // path without leaving a duplicate. A delete at the same path, ignoring case, is an
        // overwrite and takes the else branch.
        if (deletedFile != null && !deletedFile.file.equalsIgnoreCase(changed.file)) {
            // 可能是文件更名，应该删除原来的文件
            var dao_t = _NasManager.findFileByPath(_FolderDvo.getId(), virtualPath);
            if (dao_t != null) {
                // 直接删除目标文件记录
                _NasManager.deleteResFile(dao_t.getId());
            }
            final String deletePath = _FolderDvo.GetVirtualPath(deletedFile.file);
            var dao = _NasManager.findFileByPath(_FolderDvo.getId(), deletePath);
            if (dao != null) {
                // 处理文件移动
                _NasManager.moveResFile(dao, changed.name, virtualPath, folderDao.getId());
                addMoveSync(dao, deletePath);
            } else {
                // 新增文件
                dao = _Folder.AddResFileDocDao(folderDao.getId(), virtualPath, file.getName(), "", file.length(), modifyTime);
                addCreateSync(dao);
            }
        } else {
            var dao = _NasManager.findFileByPath(_FolderDvo.getId(), virtualPath);
            if (dao == null) {
                // 新增文件
                dao = _Folder.AddResFileDocDao(folderDao.getId(), virtualPath, file.getName(), "", file.length(), modifyTime);
                addCreateSync(dao);
            } else {
                // 处理文件新建覆盖
                LogDoCreate("文档数据已存在：", virtualPath);
                dao.path = virtualPath;
                dao.name = file.getName();
                dao.size = file.length();
                dao.modifyTime = modifyTime;
                dao.pDelete = 1;
                dao.sDelete = 1;
                dao.isDelete = 1;

                _NasManager.updateResFileWithVersion(dao);
                addChangeSync(dao);
            }
        }
        return true;
    }

    // 处理文件创建
    private void DoCreated(long curTime) {
        if (_CreatedFiles.isEmpty()) return;
        final long timeout = curTime - _CreatedTimeoutSeconds; // 事件需等待此时限后才处理
        try {
            final long wait = curTime - _UnknownTimeoutSeconds; // 文件消息排队太久可以删除
            // Uses an index loop with a cached size c. After each removal both c and i are
            // decremented, so the next element, which shifted into slot i, is not skipped. For
            // example, with three entries, removing index 0 gives c=2 and i=-1, and the next pass
            // reads the new index 0.
            for (int i = 0, c = _CreatedFiles.size(); i < c; ++i) {
                var changed = _CreatedFiles.get(i); // 取新增文件日志
                if (changed.time > timeout) continue; // 没有超过时限的文件，不做处理

                if (_Folder.IsIgnoredFile(11, changed.file)) {
                    LogDoCreate("忽略文件", changed.file);
                    // Ignored entries are removed by index; handled entries below are removed by
                    // object, which removes the first equal element.
                    _CreatedFiles.remove(i);
                    --c;
                    --i;
                    continue; // 忽略文件，不做处理，直接移除
                }
                LogDoCreate("创建事件处理", changed.file);

                if (FileUtils.existsDir(changed.file)) {    // 处理目录
                    if (DoCreateDir(changed, wait)) {
                        _CreatedFiles.remove(changed);
                        --c;
                        --i;
                    }
                } else if (FileUtils.existsDoc(changed.file)) {      // 处理文档
                    if (DoCreateDoc(changed, wait)) {
                        _CreatedFiles.remove(changed);
                        --c;
                        --i;
                    }
                } else if (changed.time < wait) {        // 未知类型，直接删除
                    LogDoCreate("未知操作", changed.file);

                    _CreatedFiles.remove(changed);
                    --c;
                    --i;
                } else LogDoCreate( "不存在的文件", changed.file);
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }

    /**
     * A path can hold a directory or a document record, so the directory lookup is tried first and
     * the document lookup second. Nothing is changed if neither exists or the folder filter
     * rejects the path.
     */
    private void DoDelete(final NasChangedFile changed, final long wait) {
        LogDoDelete("删除事件处理", changed.file);

        final String virtualPath = _FolderDvo.GetVirtualPath(changed.file);
        var dao = _NasManager.findDirByPath(_FolderDvo.getId(), virtualPath);
        if (dao != null) {
            // 目录记录存在
            if (_FolderDvo.isAcceptFile(changed.file, false)) DoDeleteDir(dao);
        } else {
            dao = _NasManager.findFileByPath(_FolderDvo.getId(), virtualPath);
            if (dao != null && _FolderDvo.isAcceptFile(changed.file, true)) DoDeleteDoc(dao);
        }
    }

    // 处理目录删除
    private void DoDeleteDir(final NasResFileDao dao) {
        LogDoDelete("删除目录：", dao.getPath());

        DoDeleteDirDao(dao); // 删除目录下的所有子文件和目录
        addDeleteSync(dao);
    }

    /**
     * Deletes the directory's own record, recurses into each child directory found by parent id,
     * then deletes the documents directly inside it. Only the top directory gets a delete log,
     * from DoDeleteDir.
     */
    private void DoDeleteDirDao(final NasResFileDao dao) {
        _NasManager.deleteResFile(dao.getId());
        for (var dir : _NasManager.findDirsInDir(_FolderDvo.getId(), dao.getId())) DoDeleteDirDao(dir); // 删除子目录
        _NasManager.deleteResFilesInDir(_FolderDvo.getId(), dao.getId());
    }

    private void DoDeleteDoc(final NasResFileDao dao) {
        LogDoDelete("删除文档：", dao.getPath());
        _NasManager.deleteResFile(dao.getId()); // 删除文件记录
        addDeleteSync(dao);
    }

    // 处理文件删除
    private void DoDeleted(long curTime) {
        if (_DeletedFiles.isEmpty()) return;
        final long timeout = curTime - _DeletedTimeoutSeconds; // 事件需等待此时限后才处理
        try {
            final long wait = curTime - _UnknownTimeoutSeconds; // 文件消息排队太久可以删除
            // Every entry older than the delete delay is dequeued after DoDelete, whether or not a
            // record was found, so a delete is never retried.
            for (int i = 0, c = _DeletedFiles.size(); i < c; ++i) {
                var changed = _DeletedFiles.get(i); // 取删除文件日志
                if (changed.time > timeout) continue; // 没有超过时限的文件，不做处理

                if (_Folder.IsIgnoredFile(1, changed.file)) {
                    LogDoDelete( "忽略文件", changed.file);
                    _DeletedFiles.remove(i);
                    --c;
                    --i;
                    continue; // 忽略文件，不做处理，直接移除
                }

                DoDelete(changed, wait);
                _DeletedFiles.remove(i); // 出队
                --c;
                --i;
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }

    private void DoMoveDir(final NasChangedFile changed, long wait) {
        // Drops any pending create entry for the source path, since the move handling below
        // already covers that path.
        removeCreatedFile(changed.srcFile); // 清空新增文件缓存

        String srcVirtualPath = _FolderDvo.GetVirtualPath(changed.srcFile);
        String virtualPath = _FolderDvo.GetVirtualPath(changed.file);

        // A stale directory record at the destination path is removed so the moved record can take
        // that path.
        ScmDao dest = _NasManager.findDirByPath(_FolderDvo.getId(), virtualPath);
        if(dest != null) {
            _NasManager.deleteResFile(dest.getId());
        }
        NasResFileDao srcDir = _NasManager.findDirByPath(_FolderDvo.getId(), srcVirtualPath);
        // If no source record exists, the directory is created at the destination. Otherwise its
        // parent id, name and path are updated, a move log with the old path is queued, and the
        // paths of all descendants are rewritten.
        if (srcDir == null) {
            // 移动文件 源目录不存在 直接创建目录
            long dirId = _Folder.GetParentIdByPath(virtualPath);
            srcDir = _Folder.AddResFileDirDao(dirId, virtualPath, changed.name);
            addCreateSync(srcDir);
        } else {
            srcDir.dirId = _Folder.GetParentIdByPath(virtualPath);
            srcDir.name = changed.name;
            srcDir.path = virtualPath ;
            _NasManager.updateResFileWithVersion(srcDir);
            addMoveSync(srcDir, srcVirtualPath);
            DoMoveDirDao(srcDir);
        }
    }

    /**
     * Rewrites descendant paths from the already-updated parent path. Each child's path is set
     * before recursing, so grandchildren are built from the new value. For example, srcDir.path
     * "/x/b" gives child "c" the path "/x/b/c" and its file "f" the path "/x/b/c/f". Only path
     * changes here; dirId is not touched.
     */
    private void DoMoveDirDao(NasResFileDao srcDir) {
        var dirs = _NasManager.findDirsInDir(_FolderDvo.getId(), srcDir.getId());
        for (var item : dirs) {
            item.path = srcDir.path + "/" + item.name;
            DoMoveDirDao(item);
        }
        _NasManager.updateResFiles(dirs);
        // 移动文档
        var files = _NasManager.findFilesInDir(_FolderDvo.getId(), srcDir.getId());
        for (var item : files) {
            item.path = srcDir.path + "/" + item.name;
        }
        _NasManager.updateResFiles(files);
    }

    // 处理文件移动
    // 查找源文档记录，找不到则创建，找到则修改
    private void DoMoveDoc(final NasChangedFile changed, final long wait) {
        removeCreatedFile(changed.srcFile); // 清空新增文件缓存

        String virtualPath = _FolderDvo.GetVirtualPath(changed.file);
        LogDoMove("目标虚拟路径", virtualPath);
        String srcVirtualPath = _FolderDvo.GetVirtualPath(changed.srcFile);
        LogDoMove("来源虚拟路径", srcVirtualPath);

        long dirId = _Folder.GetParentIdByPath(virtualPath);
        var dao = _NasManager.findFileByPath(_FolderDvo.getId(), srcVirtualPath);
        // With no record at the source path, the destination file is added as a new document using
        // lastModified for its time, so the server still receives it as a create.
        if (dao == null) {
            LogDoMove("文件记录不存在", srcVirtualPath);
            var file = new File(changed.file);
            long modifyTime = file.lastModified();
            dao = _Folder.AddResFileDocDao(dirId, virtualPath, file.getName(), "", file.length(), modifyTime);
            addCreateSync(dao); // 保证数据同步
        } else {
            LogDoMove("文档记录已存在", srcVirtualPath);
            dao.dirId = dirId;
            dao.name = changed.name;
            dao.path = virtualPath; // 原来路径改变
            _NasManager.updateResFileWithVersion(dao);
            addMoveSync(dao, srcVirtualPath);
        }
    }

    private void DoMovedFrom(long curTime) {
        if (_MovedFromFiles.isEmpty()) return;
        final long timeout = curTime - _MovedFromTimeoutSeconds; // 事件需等待此时限后才处理
        try {
            final long wait = curTime - _UnknownTimeoutSeconds; // 文件消息排队太久可以删除
            // Moved-from entries are not handled on their own until they pass the unknown cut-off.
            // Until then DoMovedTo may claim them by cookie; one never claimed means the item left
            // the watched tree, so it is handled as a delete.
            for (int i = 0, c = _MovedFromFiles.size(); i < c; ++i) {
                var changed = _MovedFromFiles.get(i); // 取移出文件日志
                if (changed.time > timeout) continue; // 没有超过时限的文件，不做处理

                if (_Folder.IsIgnoredFile(31, changed.file)) {
                    LogDoMovedFrom( "忽略文件", changed.file);
                    _MovedFromFiles.remove(i);
                    --c;
                    --i;
                    continue; // 忽略文件，不做处理，直接移除
                }
                if(changed.time <= wait) {  // 移动文件如果找不到同位置目标，将以删除处理
                    LogDoMovedFrom( "移出事件处理", changed.file);

                    DoDelete(changed, wait);
                    _MovedFromFiles.remove(changed);
                    --c;
                    --i;
                }
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }

    private void DoMovedTo(final long curTime) {
        if (_MovedToFiles.isEmpty()) return;
        try {
            final long timeout = curTime - _MovedToTimeoutSeconds; // 事件需等待此时限后才处理
            final long wait = curTime - _UnknownTimeoutSeconds; // 文件消息排队太久可以删除
            // Same index and count bookkeeping as DoCreated. An entry stays queued while it is
            // younger than the unknown cut-off and no moved-from with its cookie has arrived.
            for (int i = 0, c = _MovedToFiles.size(); i < c; ++i) {
                var changed = _MovedToFiles.get(i); // 取移入文件日志
                if (changed.time > timeout) continue; // 没有超过时限的文件，不做处理

                if (_Folder.IsIgnoredFile(32, changed.file)) {
                    LogDoMovedTo( "忽略文件", changed.file);
                    _MovedToFiles.remove(i);
                    --c;
                    --i;
                    continue; // 忽略文件，直接移除
                }
                // Once past the cut-off without a partner, the item came from outside the watched
                // tree and is handled as a new directory or document. The entry is dequeued even
                // if the path has since vanished.
                if(changed.time <= wait) {  // 如果超时，将以新增处理处理
                    LogDoMovedTo( "移入事件处理", changed.file);

                    if (FileUtils.existsDir(changed.file)) {
                        DoCreateDir(changed, wait);
                    } else if (FileUtils.existsDoc(changed.file)) {
                        DoCreateDoc(changed, wait);
                    }else LogDoMovedTo("不存在的文件", changed.file);
                    _MovedToFiles.remove(changed); // 移除消息队列
                    --c;
                    --i;
                } else {
                    // Pairs the two halves of one move by their shared cookie and removes the
                    // matched moved-from entry, so DoMovedFrom will not also treat it as a delete.
                    var movedFrom = removeMovedFrom(changed.flag); // 查找文件移出事件
                    if(movedFrom != null) {
                        LogDoMovedTo( "移入事件处理", changed.file);
                        // Stores the source path on the moved-to entry; the rename and move
                        // handlers read it as srcFile.
                        LogDoMovedTo("清理移出事件", changed.srcFile = movedFrom.file); // 原来的路径

                        // Choosing rename versus move depends only on whether source and
                        // destination share a parent directory.
                        boolean isSameDir = FileUtils.isSameDir(changed.file, movedFrom.file);
                        if (FileUtils.existsDir(changed.file)) {
                            if (isSameDir) DoRenameDir(changed, wait); // 同目录更名，异目录移动
                            else DoMoveDir(changed, wait);
                        } else if (FileUtils.existsDoc(changed.file)) {
                            if (isSameDir) DoRenameDoc(changed, wait); // 同目录更名，异目录移动
                            else DoMoveDoc(changed, wait);
                        } else {LogDoMovedTo("不存在的文件", changed.file);}
                        _MovedToFiles.remove(changed); // 移除队列消息
                        --c;
                        --i;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
        }
    }
    //endregion

    private void DoRenameDir(final NasChangedFile changed, long wait) {
        // Works like DoMoveDir but keeps the parent id, since the directory stays in the same
        // parent, and queues a rename log instead of a move log.
        removeCreatedFile(changed.srcFile); // 清空新增文件缓存

        String srcVirtualPath = _FolderDvo.GetVirtualPath(changed.srcFile);
        String virtualPath = _FolderDvo.GetVirtualPath(changed.file);

        // 重命名目录
        ScmDao dest = _NasManager.findDirByPath(_FolderDvo.getId(), virtualPath);
        if(dest != null) {
            // 直接删除目标目录记录
            _NasManager.deleteResFile(dest.getId());
        }

        var srcDir = _NasManager.findDirByPath(_FolderDvo.getId(), srcVirtualPath);
        if (srcDir == null) {
            // 源目录不存在 直接创建目录
            long dirId = _Folder.GetParentIdByPath(virtualPath);
            srcDir = _Folder.AddResFileDirDao(dirId, virtualPath, changed.name);
            addCreateSync(srcDir);
        } else {
            srcDir.name = changed.name;
            srcDir.path = virtualPath;
            _NasManager.updateResFileWithVersion(srcDir);
            addRenameSync(srcDir, srcVirtualPath);
            DoRenameDirDao(srcDir);
        }
    }

    /**
     * Same descendant path rewrite as DoMoveDirDao: children get the renamed prefix before the
     * recursion reads it.
     */
    private void DoRenameDirDao(NasResFileDao srcDir) {
        var dirs = _NasManager.findDirsInDir(_FolderDvo.getId(), srcDir.getId());
        for (var item : dirs) {
            item.path = srcDir.path + "/" + item.name;
            DoRenameDirDao(item);
        }
        _NasManager.updateResFiles(dirs);
        // 重命名文档
        var files = _NasManager.findFilesInDir(_FolderDvo.getId(), srcDir.getId());
        for (var item : files) {
            item.path = srcDir.path + "/" + item.name;
        }
        _NasManager.updateResFiles(files);
    }

    // 处理文件重命名
    private void DoRenameDoc(final NasChangedFile changed, final long wait) {
        // Renames the document record in place and also refreshes its modify time from disk. If
        // the source record is missing, the file is added as new and logged as a create.
        removeCreatedFile(changed.srcFile); // 清空新增文件缓存

        String srcVirtualPath = _FolderDvo.GetVirtualPath(changed.srcFile);
        String virtualPath = _FolderDvo.GetVirtualPath(changed.file);
        final File file = new File(changed.file);
        final long modifyTime = FileUtils.getModifyTime(file);
        var dao = _NasManager.findFileByPath(_FolderDvo.getId(), srcVirtualPath);
        if (dao == null) {
            // 源文档不存在 直接创建文档
            long dirId = _Folder.GetParentIdByPath(virtualPath);
            dao = _Folder.AddResFileDocDao(dirId, virtualPath, file.getName(), "", file.length(), modifyTime);
            addCreateSync(dao);
        } else {
            dao.name = changed.name;
            dao.path = virtualPath;
            dao.modifyTime = modifyTime;
            _NasManager.updateResFileWithVersion(dao);
            addRenameSync(dao, srcVirtualPath);
        }
    }

    /**
     * Returns the first record whose name matches, ignoring case, or null when none does.
     */
    private NasResFileDao Find(List<NasResFileDao> dirs, String name) {
        for (var item : dirs) if (name.equalsIgnoreCase(item.getName())) return item;
        return null;
    }

    /**
     * Watches the local root recursively and forwards each event to the matching notify method;
     * access events are dropped.
     */
    private void InitWatcher() {
        _FileWatcher = new ScmFileObserver(_FolderDvo.getLocalPath());
        _FileWatcher.setRecursive(true);
        _FileWatcher.setFileChangeListener(new FileChangeListener() {
            @Override
            public void onFileAccessed(String path) { // 文件打开不处理
            }

            @Override
            public void onFileChanged(String path) { // 处理文件修改
                LogUtils.Debug(TAG, "onFileModified", path);
                notifyFileChanged(NasLocalSync.this, path);
            }

            @Override
            public void onFileCreated(String path) { // 处理文件创建
                LogUtils.Debug(TAG, "onFileCreated", path);
                notifyFileCreated(NasLocalSync.this, path);
            }

            @Override
            public void onFileDeleted(String path) { // 处理文件删除
                LogUtils.Debug(TAG, "onFileDeleted", path);
                notifyFileDeleted(NasLocalSync.this, path);
            }

            @Override
            public void onFileMovedFrom(int cookie, String path) { // 处理文件移出
                LogUtils.Debug(TAG, "onFileMovedFrom", path);
                notifyFileMovedFrom(NasLocalSync.this, cookie, path);
            }

            @Override
            public void onFileMovedTo(int cookie, String path) { // 处理文件移入
                LogUtils.Debug(TAG, "onFileMovedTo", path);
                notifyFileMovedTo(NasLocalSync.this, cookie, path);
            }
        });
    }
    //endregion

    //region 日志记录
    private void LogDoChange(String action, String path) {
        ConcatHelper.logConcat("【本地修改处理】", action, ":", path, TAG);
    }
    private void LogDoCopy(String action, String path) {
        ConcatHelper.logConcat("【本地复制处理】", action, ":", path, TAG);
    }
    private void LogDoCreate(String action, String path) {
        ConcatHelper.logConcat("【本地创建处理】", action, ":", path, TAG);
    }
    private void LogDoDelete(String action, String path) {
        ConcatHelper.logConcat("【本地删除处理】", action, ":", path, TAG);
    }
    private void LogDoMove(String action, String path) {
        ConcatHelper.logConcat("【本地移动处理】", action, ":", path, TAG);
    }
    private void LogDoMovedFrom(String action, String path) {
        ConcatHelper.logConcat("【本地移出事件】", action, ":", path, TAG);
    }
    private void LogDoMovedTo(String action, String path) {
        ConcatHelper.logConcat("【本地移入处理】", action, ":", path, TAG);
    }
    private void LogDoRename(String action, String path) {
        ConcatHelper.logConcat("【本地更名处理】", action, ":", path, TAG);
    }
    private void LogOnChange(String action, String path) {
        ConcatHelper.logConcat("【本地修改事件】", action, ":", path, TAG);
    }
    private void LogOnCreate(String action, String path) {
        ConcatHelper.logConcat("【本地创建事件】", action, ":", path, TAG);
    }
    private void LogOnDelete(String action, String path) {
        ConcatHelper.logConcat("【本地删除事件】", action, ":", path, TAG);
    }
    private void LogOnMovedFrom(String action, String path) {
        ConcatHelper.logConcat("【本地移出事件】", action, ":", path, TAG);
    }
    private void LogOnMovedTo(String action, String path) {
        ConcatHelper.logConcat("【本地移入事件】", action, ":", path, TAG);
    }
    private void LogUpload(String action, String path) {
        ConcatHelper.logConcat("【本地上传】", action, ":", path, TAG);
    }
    //endregion

    //region 文件系统事件
    // 文件系统错误
    private void OnFileSystemError(String file) {
        LogUtils.Debug(TAG, file);
    }

    // 处理文件修改
    private void OnFileSystemChanged(final String file) {
        // A path already pending keeps its original entry and time, so bursts of writes are
        // handled once, after the delay from the first write.
        if(_ChangedFiles.containsKey(file)) {
            LogOnChange( "忽略重复", file);
            return;
        }

        // Each handler applies the same filters in the same order: NAS working paths, hidden
        // files, the folder's ignore rule for the event code, and then, except for deletes, the
        // accept filter checked with whether the path is currently a document.
        if (_FolderDvo.isNasPath(file)) {
            LogOnChange("临时路径", file);
            return;
        }
        if(isSystemFile(file)) {
            LogOnChange("系统路径", file);
            return;
        }
        if (_Folder.IsIgnoredFile(12, file)) {
            LogOnChange( "忽略文件", file);
            return;  // 忽略文件，不做处理
        }

        boolean isDoc = FileUtils.existsDoc(file);
        if(!_FolderDvo.isAcceptFile(file, isDoc)) {
            LogOnChange("拒受文件", file);
            return;
        }

        LogOnChange("追加修改文件队列", file);
        // The opt value matches the code passed to IsIgnoredFile for this event kind, and the same
        // code is used when the entry is processed.
        NasChangedFile changed = new NasChangedFile();
        changed.opt = 12;
        changed.name = FileUtils.getName(file);
        changed.file = file;
        changed.time = TimeUtils.getTime();
        _ChangedFiles.put(file, changed);
    }

    // 文件创建事件
    private void OnFileSystemCreated(final String file) { // 处理文件创建
        if (_FolderDvo.isNasPath(file)) {
            LogOnCreate("临时路径", file);
            return;
        }
        if(isSystemFile(file)) {
            LogOnCreate("系统文件", file);
            return;
        }
        if (_Folder.IsIgnoredFile(11, file)) {
            LogOnCreate( "忽略文件", file);
            return;  // 忽略文件，不做处理
        }
        boolean isDoc = FileUtils.existsDoc(file);
        if(!_FolderDvo.isAcceptFile(file, isDoc)) {
            LogOnCreate("拒受文件", file);
            return;
        }

        LogOnCreate("追加创建文件队列", file);
        NasChangedFile changed = new NasChangedFile();
        changed.opt = 11;
        changed.name = FileUtils.getName(file);
        changed.file = file;
        changed.time = TimeUtils.getTime();
        _CreatedFiles.add(changed);
    }

    // 文件删除事件
    private void OnFileSystemDeleted(final String file) { // 处理文件删除
        if (_FolderDvo.isNasPath(file)) {
            LogOnDelete("临时路径", file);
            return;
        }
        if(isSystemFile(file)) {
            LogOnDelete("系统文件", file);
            return;
        }
        if (_Folder.IsIgnoredFile(1, file)) {
            LogOnDelete( "忽略文件", file);
            return;  // 忽略文件，不做处理
        }
        LogOnDelete("追加删除文件队列", file);
        addDeletedFile(FileUtils.getName(file), file);
    }

    // 文件移出事件，监控目录以下的某文件（全路径）被移动到某处
    private void OnFileSystemMovedFrom(int cookie, final String file) { // 处理文件移出
        if(_FolderDvo.isNasPath(file)) {
            LogOnMovedFrom("临时路径", file);
            return;
        }
        if(isSystemFile(file)) {
            LogOnMovedFrom("系统文件", file);
            return;
        }
        if (_Folder.IsIgnoredFile(31, file)) {
            LogOnMovedFrom("忽略文件", file);
            return;
        }

        boolean isDoc = FileUtils.existsDoc(file);
        if(!_FolderDvo.isAcceptFile(file, isDoc)) {
            LogOnMovedFrom("拒受文件", file);
            return;
        }

        LogOnMovedFrom("追加移出文件队列", file);
        NasChangedFile changed = new NasChangedFile();
        changed.opt = 31;
        changed.name = FileUtils.getName(file);
        changed.file = file;
        changed.time = TimeUtils.getTime();
        // The cookie is stored as flag so DoMovedTo can find this entry through removeMovedFrom.
        changed.flag = cookie;
        _MovedFromFiles.add(changed);
    }

    // 文件移入事件，某文件从其他处被移动至监控目录以下
    private void OnFileSystemMovedTo(int cookie, final String file) { // 处理文件移入
        if(_FolderDvo.isNasPath(file)) {
            LogOnMovedTo("临时路径", file);
            return;
        }
        if(isSystemFile(file)) {
            LogOnMovedTo("系统文件", file);
            return;
        }
        if (_Folder.IsIgnoredFile(32, file)) {
            LogOnMovedTo("忽略文件", file);
            return;
        }

        boolean isDoc = FileUtils.existsDoc(file);
        if(!_FolderDvo.isAcceptFile(file, isDoc)) {
            LogOnMovedTo("拒受文件", file);
            return;
        }

        LogOnMovedTo("追加移入文件队列", file);
        NasChangedFile changed = new NasChangedFile();
        changed.opt = 32;
        changed.name = FileUtils.getName(file);
        changed.file = file;
        changed.time = TimeUtils.getTime();
        changed.flag = cookie;
        _MovedToFiles.add(changed);
    }
    //endregion

    //region 全量扫描
    // 扫描本地文件，同步文件
    private boolean ScanDir(final String dir, final NasResFileDao dirDao) {
        // A scan stopped by pause or close reports success rather than failure.
        if (!_Running) {
            Log.d(TAG, "扫描终止！");
            return true; // 扫描终止，正常退出
        }
        LogUtils.Debug(TAG, "扫描目录：", dir);
        try {
            // Existing document records for this directory are loaded once and matched by name for
            // each file on disk. Both listings are sorted with the same comparator before walking.
            List<NasResFileDao> files = dirDao != null ? _NasManager.findFilesInDir(_FolderDvo.getId(), dirDao.getId()) : new ArrayList<>();
            List<String> subs = FileUtils.listDocs(dir);
            if (subs != null) {
                subs.sort(new FileNameComparator((byte) 7));
                for (var sub : subs) {
                    if (isSystemFile(sub)) {
                        LogUtils.Debug(TAG, "系统文档，忽略", sub);
                        continue;
                    }

                    if (!_FolderDvo.isAcceptFile(sub, true)) {
                        LogUtils.Debug(TAG, "忽略文档，忽略", sub);
                        continue;
                    }

                    final File file = new File(sub);
                    final String fileName = file.getName();
                    final long modifyTime = FileUtils.getModifyTime(file);
                    final long modifySize = file.length();
                    var dao = Find(files, fileName);
                    // Each file on disk is compared with its record by size and modify time. A new
                    // file is added with scan value 4, an identical one is marked 2, a newer local
                    // file gets its size and time updated with scan 5, and an older local file is
                    // marked 7.
                    if (dao == null) {
                        LogUtils.Debug(TAG, "新增文档", sub);
                        // 文档不存在
                        String virtualPath = _FolderDvo.GetVirtualPath(sub);
                        _Folder.AddResFileDocDao(dirDao.getId(), virtualPath, fileName, "", modifySize, modifyTime, 4);
                    } else if (modifySize == dao.size && modifyTime == dao.modifyTime) {
                        Log.d(TAG, "不变文档，忽略：" + sub);
                        _NasManager.setResFileScan(2, dao.getId());
                    } else if (modifyTime > dao.modifyTime) {
                        dao.setSize(modifySize);
                        dao.setModifyTime(modifyTime);
                        dao.setScan(5);
                        _NasManager.updateResFileWithVersion(dao);
                    } else {
                        // 本地文档比记录旧
                        _NasManager.setResFileScan(7, dao.getId());
                    }
                }
                // 扫描子目录
                List<NasResFileDao> dirs = dirDao != null ? _NasManager.findDirsInDir(_FolderDvo.getId(), dirDao.getId()) : new ArrayList<>();
                subs = FileUtils.listDirs(dir);
                if (subs != null) {
                    subs.sort(new FileNameComparator((byte) 7));
                    for (var subDir : subs) {
                        if (isSystemFile(subDir)) {
                            LogUtils.Debug(TAG, "系统目录，忽略", subDir);
                            continue;
                        }
                        // A trailing slash is appended so directory paths are tested in the same
                        // form isNasPath expects for directory prefixes.
                        if (_FolderDvo.isNasPath(subDir + "/")) {
                            LogUtils.Debug(TAG, "临时目录，忽略", subDir);
                            continue;
                        }
                        var fileName = FileUtils.getName(subDir);
                        var dao = Find(dirs, fileName);
                        if (dao == null) {
                            LogUtils.Debug(TAG, "新增目录", subDir);
                            String virtualPath = _FolderDvo.GetVirtualPath(subDir);
                            dao = _Folder.AddResFileDirDao(dirDao.getId(), virtualPath, fileName, 4);
                        } else {
                            LogUtils.Debug(TAG, "不变目录，忽略", subDir);
                            _NasManager.setResFileScan(2, dao.getId());
                        }
                        // 递归子目录
                        ScanDir(subDir, dao);
                    }
                    Log.d(TAG, "目录处理完毕！");
                    return true;
                }
            }
            return true; // 目录不存在或无法列出
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
            return false;
        }
    }

    /**
     * The static entry points let the observer listener reach the private event handlers of a
     * given syncer.
     */
    public static void notifyFileChanged(NasLocalSync syncer, final String path) {
        syncer.OnFileSystemChanged(path);
    }

    public static void notifyFileCreated(NasLocalSync syncer, final String path) {
        syncer.OnFileSystemCreated(path);
    }

    public static void notifyFileDeleted(NasLocalSync syncer, final String path) {
        syncer.OnFileSystemDeleted(path);
    }

    public static void notifyFileMovedFrom(NasLocalSync syncer, int cookie, final String path) {
        syncer.OnFileSystemMovedFrom(cookie, path);
    }

    public static void notifyFileMovedTo(NasLocalSync syncer, int cookie, final String path) {
        syncer.OnFileSystemMovedTo(cookie, path);
    }
    //endregion

    //region 日志同步
    private void addChangeSync(final NasResFileDao dao) {
        LogDoChange("追加修改文件日志", dao.path);
        addUploadSync(dao, 12);
    }

    private void addCopySync(final NasResFileDao dao, String file) {
        LogDoCopy("追加复制文件日志", dao.path);
        addUploadSync(dao, 15, _FolderDvo.GetVirtualPath(file));
    }

    private void addCreateSync(final NasResFileDao dao) {
        LogDoCreate("追加创建文件日志", dao.path);
        addUploadSync(dao, 11);
    }

    private void addDeleteSync(final NasResFileDao dao) {
        // When the folder is in incremental sync mode, local deletes are not reported to the
        // server; the record is still removed locally.
        if(_FolderDvo.IsIncSync()) {
            // 增量同步不记录删除日志
            LogDoDelete("无需处理删除", dao.getPath());
            return;
        }
        LogDoDelete("追加删除文件日志", dao.path);
        addUploadSync(dao, 1);
    }

    private void addMoveSync(final NasResFileDao dao, String srcPath) {
        LogDoMove("追加移动文件日志", dao.path);
        addUploadSync(dao, 14, srcPath);
    }

    private void addRenameSync(final NasResFileDao dao, String srcPath) {
        LogDoRename("追加更名文件日志", dao.path);
        addUploadSync(dao, 13, srcPath);
    }

    /**
     * No log is written when the folder does not upload. The log copies the record's current
     * fields, including ver read after the caller's update, and is stored with dir 1, handle 1 and
     * result 0. Those fixed values are what queryPendingLogFiles later selects on.
     */
    private void addUploadSync(final NasResFileDao dao, int operate, String srcPath) {
        // 不需要上传时不记录日志
        if (!_FolderDvo.needUpload()) {
            LogUtils.Debug(TAG, "无需处理上传！");
            return;
        }

        var log = new NasLogFileDao();
        log.setFolderId(_FolderDvo.getId());
        log.setResId(dao.getId());
        log.setDirId(dao.dirId);
        log.setType(dao.type);
        log.setKind(dao.kind);
        log.setName(dao.name);
        log.setPath(dao.path);
        log.setHash(dao.getHash());
        log.setSize(dao.size);
        log.setSrc(srcPath);
        log.setOpt(operate);
        log.setDir(1);
        log.setHandle(1);
        log.setResult(0);
        log.setVer(dao.ver);
        _NasManager.addLogFile(log, _FolderDvo.getId());
    }

    private void addUploadSync(final NasResFileDao dao, int operate) {
        addUploadSync(dao, operate, null);
    }

    /**
     * Runs only when sync is 1, inc is 2, auto-clean is on and keepDays is at least 1. The cut-off
     * is now minus keepDays calendar days; for example keepDays 7 removes every document modified
     * more than seven days before now, both from disk and from the records.
     */
    private void cleanOutDateFiles() {
        if (_FolderDvo.getSync() == 1) {
            if (_FolderDvo.getInc() == 2) {
                // 清理过期文件
                if (_FolderDvo.isAutoClean() && _FolderDvo.getKeepDays() >= 1) {
                    Calendar now = Calendar.getInstance();
                    now.add(Calendar.DATE, -_FolderDvo.getKeepDays());
                    long initialTime = now.getTimeInMillis();
                    List<NasResFileDao> result = _NasManager.findFilesModifiedBefore(_FolderDvo.getId(), initialTime);
                    for (var item : result) {
                        var oldPath = _FolderDvo.getNativePath(item.path);
                        FileUtils.deleteDoc(oldPath);
                    }
                    _NasManager.deleteResFilesByIds(result);
                }
            }
        }
    }

    // 上传待处理的本地日志
    private void doSync() {
        if (!_Folder.isWifiConnected()) return; // 未连接WIFI，跳过
        // Keeps fetching pending batches until none remain, the syncer stops, or a batch has an
        // upload that did not complete; a log left pending is attempted again on a later call.
        while (_Running) {
            List<NasLogFileDao> uploadFiles = _NasManager.queryPendingLogFiles(1, _FolderDvo.getId());
            if (uploadFiles == null || uploadFiles.isEmpty()) break;  // 没有待上传日志
            boolean allDone = true;
            for (var item : uploadFiles) {
                // Type 10 goes to directory upload and type 20 to document upload; any other type
                // is closed immediately with a message so it does not block later batches.
                if (item.getType() == 10) {
                    if (!uploadDir(item)) allDone = false;
                } else if (item.getType() == 20) {
                    if (!uploadDoc(item)) allDone = false;
                } else _NasManager.markLogFileDone(item, "未知的文件类型！", "本地");
            }
            if (!allDone) break;
        }
    }
    //endregion

    //region 日志处理

    private boolean isSystemFile(String file) {
        return FileUtils.isHiddenFile(file);
    }

    private NasChangedFile removeMovedFrom(int flag) {
        for (int i = 0, c = _MovedFromFiles.size(); i < c; ++i) {
            var item = _MovedFromFiles.get(i);
            if(item.flag == flag) {
                _MovedFromFiles.remove(i);
                return item;
            }
        }
        return null;
    }

    private boolean uploadDir(NasLogFileDao log) {
        LogUpload("目录上传", log.getPath());

        // Both the target path and the source path are converted to remote form before posting.
        var logFile = BeanUtils.adapt(log, NasLogFileDto.class);
        logFile.path = _FolderDvo.getRemotePath(log.getPath());
        logFile.src = _FolderDvo.getRemotePath(log.getSrc());

        try {
            var result = _ScmTerminal.PostJsonObject("/NasFolder/File", GsonUtils.toJson(logFile), SyncResultDto.class);
            // A null result uses the terminal's last error message. Any failure returns false,
            // which ends the current doSync pass; only a successful inner result stores the server
            // id on the record and returns true.
            if (result == null) {
                _NasManager.markLogFileDone(log, _ScmTerminal.ErrorMessage, null);
                return false;
            } else if (!result.isSuccess()) {
                _NasManager.markLogFileDone(log, result.getMessage(), null);
                return false;
            } else {
                SyncResultDto syncDto = (SyncResultDto) result.getData();
                if (!syncDto.isSuccess())
                    _NasManager.markLogFileDone(log, syncDto.getMessage(), "本地");
                else {
                    _NasManager.setResFileNasId(log.getResId(), syncDto.getId());
                    _NasManager.markLogFileFailed(log, "目录上传完成！");
                    return true;
                }
            }
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
        }
        return false;
    }

    private boolean uploadDoc(NasLogFileDao log) {
        LogUpload("文档上传", log.getPath());

        try {
            String refPath;
            // Only create and change logs carry file content. Other operations reference the
            // remote form of the source path and post metadata only.
            if (log.getOpt() == 11 || log.getOpt() == 12) {
                String nativePath = _FolderDvo.getNativePath(log.getPath());
                var file = new File(nativePath);
                if (!file.exists() || !file.canRead()) {
                    // file missed
                    _NasManager.markLogFileDone(log, "文件不存在！", "本地");
                    return false;
                }
                // The SHA-256 digest is computed once and saved both on the log and on the record,
                // so a retry of the same log skips hashing.
                if (TextUtils.isNullOrBlank(log.getHash())) {
                    String hash = FileUtils.sha256(nativePath);
                    log.setHash(hash);
                    _NasManager.updateLogFile(log); // 记录本地摘要
                    _NasManager.setResFileHash(log.getResId(), hash);
                }

                // First tries the hash endpoint; if the server accepts the digest, no bytes are
                // sent. Otherwise the uploader writes the file under the log's temporary name,
                // which then becomes the source path of the file post.
                if (uploadDocByHash(log)) return true;

                String tmpPath = log.GetTempName();
                if (!_Uploader.UploadFile(log, file, tmpPath))
                    return false;
                refPath = tmpPath;
            } else refPath = _FolderDvo.getRemotePath(log.getSrc());
            return uploadDocByFile(log, refPath);
        } catch (IOException ex) {
            _NasManager.markLogFileDone(log, "文件被占用，无法计算摘要！", "本地");
        } catch (Exception ex) {
            // 其他异常忽略
        }
        return false;
    }

    private boolean uploadDocByFile(NasLogFileDao log, String refPath) {
        var logFile = BeanUtils.adapt(log, NasLogFileDto.class);
        logFile.path =_FolderDvo.getRemotePath(log.getPath());
        logFile.src = refPath;
        var json = GsonUtils.toJson(logFile);
        Log.i(TAG, "文件上传：" + json);
        var result = _ScmTerminal.PostJsonObject("/NasFolder/File", json, SyncResultDto.class);
        if (result == null) {
            _NasManager.markLogFileDone(log, _ScmTerminal.ErrorMessage, "本地");
            return false;
        }
        if (!result.isSuccess()) {
            _NasManager.markLogFileDone(log, result.getMessage(), "本地");
            return false;
        }
        SyncResultDto syncDto = (SyncResultDto) result.getData();
        if (syncDto.isSuccess()){
            Log.d(TAG, "上传成功，文件路径：" + log.getPath());
            _NasManager.setResFileNasId(log.getResId(), syncDto.getId());
            _NasManager.markLogFileFailed(log, "文档上传完成！");
            return true;
        }
        Log.d(TAG, "上传失败，接口请求异常！" + syncDto.getMessage());
        // A result with code 12 does not close the log, so it is uploaded again on a later pass.
        if (syncDto.getCode() == 12) {
            // 重置分块数，让上传进程重新获取偏移
            log.setChunkQty(0);
            _NasManager.updateLogFile(log);
        } else _NasManager.markLogFileDone(log, syncDto.getMessage(), "本地");
        return false;
    }

    private boolean uploadDocByHash(NasLogFileDao log) {
        var logFile = BeanUtils.adapt(log, NasLogFileDto.class);
        logFile.path = _FolderDvo.getRemotePath(log.getPath());
        var json = GsonUtils.toJson(logFile);
        Log.i(TAG, "文件上传：" + json);
        var result = _ScmTerminal.PostJsonObject("/NasFolder/Hash", json, SyncResultDto.class);
        if (result == null) {
            _NasManager.markLogFileDone(log, _ScmTerminal.ErrorMessage, "本地");
            return false;
        }
        if (!result.isSuccess()) {
            _NasManager.markLogFileDone(log, result.getMessage(), "本地");
            return false;
        }
        SyncResultDto syncDto = (SyncResultDto) result.getData();
        if (syncDto.isSuccess()){
            Log.d(TAG, "上传成功，文件路径：" + log.getPath());
            _NasManager.setResFileNasId(log.getResId(), syncDto.getId());
            _NasManager.markLogFileFailed(log, "文档上传完成！");
            return true;
        }
        // A failed inner result here returns false without closing the log, so uploadDoc falls
        // through to sending the file bytes.
        return false;
    }
    //endregion

    // region 外部方法
    public void Init() {
        LogUtils.Debug(TAG, "本地初始化：" + _FolderDvo.getLocalPath());

        // Prepares the folder's NAS directory and builds the watcher and uploader; start() depends
        // on the watcher created here.
        _FolderDvo.InitNasDir();
        InitWatcher();
        _Uploader = new NasUploader(_ScmTerminal, _NasManager);
    }

    // 全量扫描本地文件
    public boolean Scan() {
        if (_Running) {
            // Only runs while started and when no Sync or watch pass holds IsSync; otherwise it
            // returns false without scanning.
            if (!IsSync.compareAndSet(false, true)) return false;
            try {
                if (!_FolderDvo.needUpload()) {
                    Log.d(TAG, "不上传，无需扫描！");
                    _NasManager.resetScanByFolder(_FolderDvo.getId());
                    IsSync.set(false);
                    return true;
                }

                LogUtils.Debug(TAG, "全量扫描本地文件：", _Folder.GetNativePath());

                _Folder.ShowMessage("全量扫描本地文件……");
                // Scan markers for the folder are reset before the walk so ScanDir can set fresh
                // values. Afterwards resetScanStatus runs and expired files are cleaned, whatever
                // the walk returned.
                _NasManager.resetScanByFolder(_FolderDvo.getId());

                boolean isScan = ScanDir(_FolderDvo.getLocalPath(), _Folder.RootDirDao);
                _NasManager.resetScanStatus();
                // 清理过期文件
                cleanOutDateFiles();

                return isScan;
            } finally {
                IsSync.set(false);
            }
        }
        return false;
    }

    public void Sync() {
        if (!IsSync.compareAndSet(false, true)) return;
        try {
            doSync();
        } finally {
            IsSync.set(false);
        }
    }

    /**
     * Entries added here get no time assigned in this method, unlike addDeletedFile, which stamps
     * the current time.
     */
    public void addCreatedFile(String fileName, String file) {
        var info = new NasChangedFile();

        info.file = file;
        info.name = fileName;
        info.opt = 11;
        _CreatedFiles.add(info);
    }

    public NasChangedFile addDeletedFile(String fileName, String file) {
        var info = new NasChangedFile();
        info.opt = 1;
        info.name = fileName;
        info.file = file;
        info.time = TimeUtils.getTime();
        _DeletedFiles.add(info);
        return info;
    }

    public void close() {
        if (!_Running) return;
        _Running = false;
        LogUtils.Info(TAG, "关闭本地监控：" + _FolderDvo.getLocalPath());
        CloseWatcher();
    }

    /**
     * Returns the first queued delete whose name matches, ignoring case, and whose time is not
     * after the given event's time; the directory is not compared.
     */
    public NasChangedFile getDeletedFile(NasChangedFile log) { // 查询是否有同名文件被删除
        for (var item : _DeletedFiles) {
            if (log.name.equalsIgnoreCase(item.name) && log.time >= item.time) return item;
        }
        return null;
    }

    public boolean isRunning() {
        return _Running;
    }

    /**
     * Stops the watcher the same way close() does; start() can later restart the same watcher.
     */
    public void pause() {
        if (!_Running) return;
        _Running = false;
        LogUtils.Info(TAG, "暂停本地监控：" + _FolderDvo.getLocalPath());
        CloseWatcher();
    }

    /**
     * Removes only the first entry whose path matches, ignoring case.
     */
    public void removeCreatedFile(String file) {
        LogUtils.Debug(TAG, "移除创建缓存", file);
        for(int i = 0; i < _CreatedFiles.size(); i++) {
            var item = _CreatedFiles.get(i);
            if(file.equalsIgnoreCase(item.file)){
                _CreatedFiles.remove(i);
                return;
            }
        }
    }

    public void removeDeletedFile(NasChangedFile changed) {
        var origFile = getDeletedFile(changed);
        if (origFile != null) {
            _DeletedFiles.remove(origFile);
        }
    }

    public void start() {
        if (_Running) return;
        // _Running is set before starting the watcher and cleared again if startWatching throws,
        // including when Init has not created the watcher yet.
        _Running = true;
        LogUtils.Info(TAG, "开始本地监控", _FolderDvo.getLocalPath());
        try {
            _FileWatcher.startWatching();
        } catch (Exception e) {
            _Running = false;
            LogUtils.Error(TAG, e);
        }
    }

    public void watch() {
        // Does nothing when stopped, when the folder does not upload, or when a Scan or Sync pass
        // already holds IsSync. The pass first turns aged events into records and logs, then
        // uploads the pending logs.
        if (!_Running || !_FolderDvo.needUpload()) return;
        if (!IsSync.compareAndSet(false, true)) return;
        try {
            // 处理文件事件日志
            DealLog();
            doSync();
        } finally {
            IsSync.set(false);
        }
    }
    //endregion

    public boolean isMatch(Calendar date) {
        return false;
    }
}
