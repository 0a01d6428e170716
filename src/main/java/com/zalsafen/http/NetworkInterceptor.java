package com.zalsafen.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import unnamed.Logs;

/**
 * 网络开关过滤实现类
 */
public class NetworkInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
	    // Probe traffic passes even while the gate is closed.
	    if(NetworkGate.isOpen() || NetworkGate.isProbing())
		    return chain.proceed(chain.request());

		Logs.o("Network gate closed");
		// OkHttp rejects a null response; the closed gate reaches the caller as a network error.
		throw new IOException("Network gate closed");
	}
}
