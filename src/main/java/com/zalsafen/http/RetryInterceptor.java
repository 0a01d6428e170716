/*
 * Retries GET, HEAD and OPTIONS requests up to three times after the first attempt, waiting longer
 * before each retry; requests with other methods go through once. Success and 4xx responses return
 * at once, while any other failing response is closed and retried. An IOException stops the loop
 * early when NetworkGate is closed.
 */
package com.zalsafen.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求重试拦截器
 * 在网络请求失败时进行重试，提高成功率
 *
 */
public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";
    private static final int MAX_RETRY_COUNT = 3;
    private static final int RETRY_DELAY_MS = 1000;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        /* 只对 GET / HEAD / OPTIONS 请求进行重试，避免重复提交业务事务 */
        String method = request.method();
        boolean shouldRetry = "GET".equals(method) || "HEAD".equals(method) || "OPTIONS".equals(method);

        if (!shouldRetry) return chain.proceed(request);

        Response response = null;
        IOException lastException = null;

        // retryCount 0 is the first attempt, so at most four attempts run.
        for (int retryCount = 0; retryCount <= MAX_RETRY_COUNT; retryCount++) {
            try {
                if (retryCount > 0) {
                    Log.d(TAG, "重试请求，尝试次数: " + retryCount);
                    try {
                        // The delay grows linearly, waiting 1000, 2000 and 3000 ms before retries
                        // one to three. An interrupt ends only the wait and restores the flag, so
                        // the retry still goes ahead.
                        Thread.sleep(retryCount * RETRY_DELAY_MS);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }
                }

                response = chain.proceed(request);
                // Clears any earlier exception so that this response, not the old error, is what
                // gets returned.
                lastException = null;

                if (response.isSuccessful() || (response.code() >= 400 && response.code() < 500)) {
                    /* 成功或客户端错误不重试 */
                    return response;
                }

                Log.w(TAG, "请求失败，状态码: " + response.code() + "，尝试次数: " + retryCount);
                /* 最后一次的响应要返回给调用方，不能关闭 */
                if (retryCount < MAX_RETRY_COUNT) response.close();

            } catch (IOException e) {
                lastException = e;
                Log.w(TAG, "请求异常: " + e.getMessage() + "，尝试次数: " + retryCount);

                // A closed NetworkGate stops retrying, and the last exception is then rethrown.
                if (!NetworkGate.isOpen()) break;
            }
        }

        if (lastException != null) {
            throw lastException;
        }

        // Reached only when the last attempt returned a response; this is the last non-2xx, non-4xx response, left
        // open for the caller.
        return response;
    }
}
