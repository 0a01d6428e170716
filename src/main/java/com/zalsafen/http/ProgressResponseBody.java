/*
 * Wraps an OkHttp response body so that each read from its source reports cumulative bytes and a
 * percentage to a ProgressCallback. Length and media type pass straight through to the wrapped
 * body.
 */
package com.zalsafen.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 包装 ResponseBody，拦截响应流实现下载进度追踪
 *
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressCallback progressCallback;
    /**
     * Running total across reads, never reset by this class.
     */
    private long totalBytesRead = 0;

    public ProgressResponseBody(ResponseBody responseBody, ProgressCallback progressCallback) {
        this.responseBody = responseBody;
        this.progressCallback = progressCallback;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ForwardingSource(responseBody.source()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks the end of the stream and adds nothing to the total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // An unknown length of -1, or a length of zero, skips reporting, which also keeps
                // the division below from dividing by zero; for example, 512 of 2048 bytes gives
                // progress 25.
                if (progressCallback != null && contentLength() > 0) {
                    int progress = (int) (totalBytesRead * 100 / contentLength());
                    progressCallback.onProgress(progress, totalBytesRead, contentLength());
                }
                return bytesRead;
            }
        });
    }
}
