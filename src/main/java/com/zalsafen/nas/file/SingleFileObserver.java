package com.zalsafen.nas.file;

import android.os.FileObserver;
import android.util.Log;

import com.zalsafen.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件观察器
 */
public class SingleFileObserver extends FileObserver
{

  private static final String TAG = "SingleFileObserver";

  private final String _WatchPath;
  private FileChangeListener _Listener;

  // 记录移出文件事件的路径，以 cookie 为键，供后续的移入文件事件匹配
  private final ConcurrentHashMap<Integer, String> _MovedFiles = new ConcurrentHashMap<>();

  // 观察者映射
  private final Map<String, FileObserver> mObserverMap = new HashMap<>();

  /**
   * 构造函数
   */
  public SingleFileObserver(String path, int mask)
  {
    super(path, mask);
    _WatchPath = path;
  }

  /**
   * 构造函数
   */
  public SingleFileObserver(String path)
  {
    super(path);
    _WatchPath = path;
  }

  /**
   * 设置文件发送变化监听器
   */
  public void setFileChangeListener(FileChangeListener listener)
  {
    this._Listener = listener;
  }

  @Override
  public void onEvent(int event, String path)
  {
    // Events that arrive with no listener set, or with no child name, are dropped.
    if (_Listener == null || path == null)
    {
      return;
    }

    // 拼接完整路径：_WatchPath 是目录路径，path 是文件名
    path = _WatchPath + "/" + path;

    // Masking with ALL_EVENTS strips flag bits, the same as 0xFFF.
    int action = event & FileObserver.ALL_EVENTS;
    // A stored MOVED_FROM pairs only with the MOVED_TO that directly follows it.
    if (action != FileObserver.MOVED_TO)
    {
      _MovedFiles.clear();
    }
    switch (action)
    {
      case FileObserver.ACCESS:
        // 处理文件访问事件
        Log.d(TAG, "文件访问: " + path);
        _Listener.onFileAccessed(path);
        break;
        
      case FileObserver.MODIFY:
        // 处理文件修改事件
        Log.d(TAG, "文件修改: " + path);
        _Listener.onFileChanged(path);
        break;

      case FileObserver.ATTRIB:
        // 处理文件属性修改事件
        Log.d(TAG, "文件属性修改: " + path);
        break;

      case FileObserver.CLOSE_WRITE:
        // 处理可写文件关闭事件
        Log.d(TAG, "可写文件关闭: " + path);
        break;

      case FileObserver.CLOSE_NOWRITE:
        // 处理只读文件关闭事件
        Log.d(TAG, "只读文件关闭: " + path);
        break;

      case FileObserver.OPEN:
        // 处理文件打开事件
        Log.d(TAG, "文件打开: " + path);
        break;

      // MOVED_FROM is only stored. The listener hears of the move only when a matching MOVED_TO
      // arrives. A move out of the directory leaves its entry in the map until the next event.
      case FileObserver.MOVED_FROM:
        // 处理文件移出事件
        Log.d(TAG, "文件移出: " + path);
        // 将移出的文件信息存储在映射中
        // 使用cookie作为键以便后续匹配移动事件
        _MovedFiles.put(event >> 8, path);
        break;
        
      case FileObserver.MOVED_TO:
        // 处理文件移入事件
        Log.d(TAG, "文件移入: " + path);
        // 检查是否为移动事件的另一部分
        String oldPath = _MovedFiles.remove(event >> 8);
        // Only a MOVED_TO whose key matches a stored MOVED_FROM reaches the listener. A file moved
        // in from elsewhere is not reported.
        if (oldPath != null) {
          // 存在对应的移出事件
          String parent = FileUtils.getParent(path);
          // A null parent counts as a different directory, and parents are compared ignoring case.
          boolean isInSameTree = parent == null ? false :
                                  parent.equalsIgnoreCase(FileUtils.getParent(oldPath));
          // Here the full event value is passed as the cookie, not event >> 8.
          if (isInSameTree) {
            // 同一目录中的移动
            _Listener.onFileMovedTo(event, path);
          } else {
            // 不同目录间的移动
            _Listener.onFileMovedFrom(event, path); // 作为移出事件处理
          }
        }
        break;
        
      case FileObserver.CREATE:
        // 处理文件创建事件
        Log.d(TAG, "文件创建: " + path);
        _Listener.onFileCreated(path);
        break;
        
      case FileObserver.DELETE:
        // 处理文件删除事件
        Log.d(TAG, "文件删除: " + path);
        _Listener.onFileDeleted(path);
        break;
        
      case FileObserver.MOVE_SELF:
        // 处理文件自身移动事件
        Log.d(TAG, "监听文件移动: " + _WatchPath);
        // Self move and self delete are logged only. Nothing is sent to the listener.
        break;
        
      case FileObserver.DELETE_SELF:
        // 处理监听文件删除事件
        Log.d(TAG, "监听文件删除: " + _WatchPath);
        break;
        
      default:
        // 其他事件类型
        Log.d(TAG, "其他事件: " + event + ", 路径: " + path);
        break;
    }
  }


}
