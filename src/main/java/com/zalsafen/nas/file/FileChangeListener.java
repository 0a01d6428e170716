package com.zalsafen.nas.file;

/**
 * 文件变化监听器接口
 */
public interface FileChangeListener {

    /**
     * 文件创建事件
     * @param pathFile 完整路径
     */
    void onFileCreated(String pathFile);

    /**
     * 文件修改事件
     * @param pathFile 完整路径
     */
    void onFileChanged(String pathFile);

    /**
     * 文件删除事件
     * @param pathFile 完整路径
     */
    void onFileDeleted(String pathFile);

    /**
     * 文件访问事件
     * @param pathFile 完整路径
     */
    void onFileAccessed(String pathFile);

    /**
     * 文件移动事件（源位置）
     * @param cookie 移动事件标识
     * @param pathFile 完整路径
     */
    void onFileMovedFrom(int cookie, String pathFile);

    /**
     * 文件移动事件（目标位置）
     * @param cookie 移动事件标识
     * @param pathFile 完整路径
     */
    void onFileMovedTo(int cookie, String pathFile);
}
