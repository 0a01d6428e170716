package com.zalsafen.http;

/**
 * 进度回调接口
 *
 */
public interface ProgressCallback {
    /**
     * 进度更新回调
     *
     * @param progress       总进度百分比 (0-100)
     * @param currentBytes   当前已传输的字节数
     * @param totalBytes     总字节数
     */
    void onProgress(int progress, long currentBytes, long totalBytes);
}
