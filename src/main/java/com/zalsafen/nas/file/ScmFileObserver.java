/*
 * Watches a directory through one android.os.FileObserver per folder, keyed by absolute path in
 * _ObserverMap, and forwards selected events to a single FileChangeListener. startWatching sets
 * the _Watching flag and registers the root, optionally with all its subfolders. stopWatching
 * clears the flag and drops every observer under the same lock. Each platform callback rebuilds
 * the full path from its folder and the reported name, and processEvent masks the event code and
 * routes it to a handler. Create and move-in events add an observer for a new folder; delete,
 * move-out and self events remove one.
 */
package com.zalsafen.nas.file;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SCM文件观察器
 * 使用 Map 管理多个 FileObserver 实例，支持递归监听子目录
 */
public class ScmFileObserver
{

  private static final String TAG = ScmFileObserver.class.getSimpleName();

  public static final int ACCESS = android.os.FileObserver.ACCESS; // 资源的访问
  public static final int MODIFY = android.os.FileObserver.MODIFY; // 资源的修改
  public static final int ATTRIB = android.os.FileObserver.ATTRIB; // 元数据的修改（如权限、时间戳、引用数量等）
  public static final int CREATE = android.os.FileObserver.CREATE; // 子文件/目录被创建
  public static final int DELETE = android.os.FileObserver.DELETE; // 子文件/目录被删除
  public static final int DELETE_SELF = android.os.FileObserver.DELETE_SELF; // 监听的文件/目录本身被删除
  public static final int MOVED_FROM = android.os.FileObserver.MOVED_FROM; // 子文件/目录被移动走
  public static final int MOVED_TO = android.os.FileObserver.MOVED_TO; // 子文件/目录被移动来
  public static final int MOVE_SELF = android.os.FileObserver.MOVE_SELF; // 监听的文件/目录本身被移动
  public static final int OPEN = android.os.FileObserver.OPEN; // 资源被打开
  public static final int CLOSE_WRITE = android.os.FileObserver.CLOSE_WRITE; // 可写文件关闭
  public static final int CLOSE_NOWRITE = android.os.FileObserver.CLOSE_NOWRITE; // 只读文件关闭
  /**
   * Default mask used by the one-argument constructor.
   */
  public static final int ALL_EVENTS = android.os.FileObserver.ALL_EVENTS; // 监听所有事件

  // 观察者映射 - 使用 Map 管理多个 FileObserver 实例
  private final Map<String, FileObserver> _ObserverMap = new HashMap<>();

  // 监听路径、事件类型和监听器
  private final String _WatchPath;
  private final int _WatchMask;
  /**
   * No constructor sets it; until setFileChangeListener is called, processEvent drops every event.
   */
  private FileChangeListener _Listener;
  /**
   * Decides only whether addObserver descends into children; a folder that is created or moved in
   * is still added itself when this is false.
   */
  private boolean _Recursive;
  // 是否处于监听状态，在 _ObserverMap 锁内读写
  private boolean _Watching;


  /**
   * 构造函数
   * @param watchPath 要监听的路径
   * @param mask 监听的事件类型
   * @param recursive 是否递归监听子目录
   */
  public ScmFileObserver(String watchPath, int mask, boolean recursive)
  {
    _WatchPath = watchPath;
    _WatchMask = mask;
    _Recursive = recursive;
  }


  /**
   * 构造函数
   * @param watchPath 要监听的路径
   * @param mask 监听的事件类型
   */
  public ScmFileObserver(String watchPath, int mask)
  {
    this(watchPath, mask, false);
  }


  /**
   * 构造函数
   * @param watchPath 要监听的路径
   */
  public ScmFileObserver(String watchPath)
  {
    this(watchPath, ALL_EVENTS);
  }


  /**
   * 开始监听
   */
  public void startWatching()
  {
    synchronized (_ObserverMap)
    {
      // Set before the root is added, because addObserver refuses to add anything while the flag
      // is false.
      _Watching = true;
    }
    // 添加根目录监听
    addObserver(_WatchPath);
    Log.d(TAG, "递归监听已启动，根目录：" + _WatchPath);
  }


  /**
   * 停止监听
   */
  public void stopWatching()
  {
    synchronized (_ObserverMap)
    {
      // Clearing the flag under the same lock stops a late create or move-in event from adding
      // observers after the map is emptied.
      _Watching = false;
      for (FileObserver observer : _ObserverMap.values())
      {
        observer.stopWatching();
      }
      _ObserverMap.clear();
    }
    Log.d(TAG, "递归监听已停止");
  }


  /**
   * 设置文件变化监听器
   * @param listener 文件变化监听器
   */
  public void setFileChangeListener(FileChangeListener listener)
  {
    _Listener = listener;
  }


  /**
   * 设置是否递归监听子目录
   * @param recursive 是否递归监听子目录
   */
  public void setRecursive(boolean recursive)
  {
    _Recursive = recursive;
  }


  /**
   * 添加监听者
   * @param path 目录路径
   */
  private void addObserver(String path)
  {
    addObserver(new File(path), _Recursive);
  }


  /**
   * 添加监听者
   * @param root 目录对象
   * @param recursive 是否递归监听子目录
   */
  private void addObserver(File root, boolean recursive)
  {
    // 检查目录是否存在
    if (root == null || !root.exists() || !root.isDirectory())
    {
      // Files and missing paths stop here, so callers may pass any path taken from an event.
      return;
    }

    // 添加当前目录的监听
    synchronized (_ObserverMap)
    {
      String path = root.getAbsolutePath();
      // Skips folders already watched, and any add once stopWatching has cleared the flag.
      if (!_Watching || _ObserverMap.containsKey(path))
      {
        // 已经监听了该目录
        return;
      }

      // 创建并添加新的监听
      FileObserver observer = getFileObserver(path);
      // getFileObserver has already started the platform observer, so it is live before it is
      // stored, and both steps happen inside the lock.
      _ObserverMap.put(path, observer);
      Log.i(TAG, "添加目录监听：" + path);
    }

    // 递归添加子目录的监听
    if (recursive)
    {
      File[] files = root.listFiles();
      // Children are recursed into without a type check; the guard at the top of addObserver drops
      // plain files.
      if (files != null && files.length > 0)
      {
        for (File file : files)
        {
          // 只递归监听文件夹
          addObserver(file, recursive);
        }
      }
    }
  }


  /**
   * 获取 FileObserver 对象
   */
  private FileObserver getFileObserver(final String watchPath)
  {
    // Captures watchPath so each callback can rebuild the full path, e.g. folder /sdcard/docs with
    // name a.txt gives /sdcard/docs/a.txt.
    FileObserver fileObserver = new FileObserver(watchPath, _WatchMask)
    {
      @Override
      public void onEvent(int event, String path)
      {
        // Events reported without a name end here, before any path is built.
        if (path == null)
        {
          return;
        }

        // 拼接完整路径：watchPath 是目录路径，path 是文件名
        path = watchPath + "/" + path;

        // 处理各种事件
        dispatchEvent(ScmFileObserver.this, event, path);
      }
    };
    fileObserver.startWatching(); //开始监听
    return fileObserver;
  }


  public static void dispatchEvent(ScmFileObserver scmFileObserver, int event, String path)
  {
    scmFileObserver.processEvent(event, path);
  }


  /**
   * 处理文件系统事件
   */
  private void processEvent(int event, String path)
  {
    // Checked on every event, so a listener set after startWatching receives only the events that
    // follow.
    if (_Listener == null)
    {
      return;
    }

    // 只保留低12位的事件类型
    int actualEvent = event & 0x00000FFF;
    
    // actualEvent keeps the low twelve bits, where every constant above lies, so higher flag bits
    // are dropped; e.g. a directory creation reported as 0x40000100 becomes 0x100, which is
    // CREATE.
    switch (actualEvent)
    {
      case ACCESS:
        handleAccessEvent(path);
        break;
        
      case MODIFY:
        handleModifyEvent(path);
        break;
        
      // Attribute changes are only logged and never reach the listener.
      case ATTRIB:
        handleAttribEvent(path);
        break;
        
      // Open and close events reach neither the listener nor the log.
      case OPEN:
      case CLOSE_WRITE:
      case CLOSE_NOWRITE:
        // 打开、关闭事件忽略
        break;
        
      case MOVED_FROM:
        handleMovedFromEvent(event, path);
        break;
        
      case MOVED_TO:
        handleMovedToEvent(event, path);
        break;
        
      case CREATE:
        handleCreateEvent(path);
        break;
        
      case DELETE:
        handleDeleteEvent(path);
        break;
        
      case MOVE_SELF:
        handleMoveSelfEvent(path);
        break;
        
      case DELETE_SELF:
        handleDeleteSelfEvent(path);
        break;
        
      // Combined or unlisted codes land here and are only logged.
      default:
        handleUnknownEvent(event, path);
        break;
    }
  }

  /**
   * 处理文件访问事件
   */
  private void handleAccessEvent(String path) {
    // 处理文件访问事件
    _Listener.onFileAccessed(path);
  }

  /**
   * 处理文件修改事件
   */
  private void handleModifyEvent(String path) {
    // 处理文件修改事件
    _Listener.onFileChanged(path);
  }

  /**
   * 处理文件属性修改事件
   */
  private void handleAttribEvent(String path) {
    // 处理文件属性修改事件
    Log.d(TAG, "文件属性修改: " + path);
  }

  /**
   * 处理文件移出事件
   */
  private void handleMovedFromEvent(int event, String path) {
    // 停止监听该路径
    removeObserver(path);
    // 同时停止监听被移走目录下的子目录
    synchronized (_ObserverMap)
    {
      // An explicit Iterator allows removal during the pass; the trailing slash keeps siblings
      // apart, e.g. moving /x/a drops /x/a/b but keeps /x/ab.
      Iterator<Map.Entry<String, FileObserver>> it = _ObserverMap.entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry<String, FileObserver> entry = it.next();
        if (entry.getKey().startsWith(path + "/"))
        {
          entry.getValue().stopWatching();
          it.remove();
        }
      }
    }
    // The cookie argument is the raw event code shifted right by eight bits.
    _Listener.onFileMovedFrom(event >> 8, path);
  }

  /**
   * 处理文件移入事件
   */
  private void handleMovedToEvent(int event, String path) {
    // 开始监听新路径
    addObserver(path);
    // addObserver starts a watch only if the moved-in path is a folder; with _Recursive on, its
    // subfolders are added as well.
    _Listener.onFileMovedTo(event >> 8, path);
  }

  /**
   * 处理文件创建事件
   */
  private void handleCreateEvent(String path) {
    // 处理文件创建事件
    Log.d(TAG, "文件创建: " + path);
    // 如果是目录，开始监听该目录
    addObserver(path);
    // The watch is added before the listener is told, so events inside a new folder can already be
    // caught by the time it hears of it.
    _Listener.onFileCreated(path);
  }

  /**
   * 处理文件删除事件
   */
  private void handleDeleteEvent(String path) {
    // 如果是目录，停止监听该目录
    removeObserver(path);
    // Only the entry for this exact path is removed before the listener is told.
    _Listener.onFileDeleted(path);
  }

  /**
   * 处理文件自身移动事件
   */
  private void handleMoveSelfEvent(String path) {
    // 如果是目录，停止监听该目录
    removeObserver(path);
  }

  /**
   * 处理监听文件删除事件
   */
  private void handleDeleteSelfEvent(String path) {
    // 如果是目录，停止监听该目录
    removeObserver(path);
  }

  /**
   * 处理未知事件类型
   */
  private void handleUnknownEvent(int event, String path) {
    // 处理未知事件类型
    Log.d(TAG, "其他事件: " + event + ", 路径: " + path);
  }

  /**
   * 移除监听者
   * @param path 目录路径
   */
  private void removeObserver(String path)
  {
    // A path that is not a key, such as a plain file, leaves the map unchanged.
    synchronized (_ObserverMap)
    {
      // 只清除当前目录
      FileObserver observer = _ObserverMap.remove(path);
      if (observer != null)
      {
        observer.stopWatching();
        Log.d(TAG, "目录被删除/移动，移除监听：" + path);
      }
    }
  }


  /**
   * 移除监听者
   * @param target 已存在的 File 对象
   */
  private void removeObserver(File target)
  {
    if (target == null)
    {
      return;
    }

    String path = target.getPath();

    synchronized (_ObserverMap)
    {
      // 只清除当前目录
      FileObserver observer = _ObserverMap.remove(path);
      if (observer != null)
      {
        observer.stopWatching();
        Log.d(TAG, "目录被删除/移动，移除监听：" + path);
      }
    }

  }

}
