package com.zalsafen.http;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsafen.request.ScmSearchPageRequest;
import com.zalsafen.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.ByteString;

import unnamed.CertHostnameVerifier;

/**
 * The app's one HTTP client (OkHttp). Every request passes the network gate (NetworkInterceptor),
 * GET requests are retried (RetryInterceptor), and the bound server may use a self-signed
 * certificate (HttpSecurityPolicy). The blocking calls throw IOException on a network error or a
 * non-2xx status; the async calls hand the response to an OkHttp Callback.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.get("application/octet-stream");
    private static volatile HttpClient instance;

    private final OkHttpClient client;

    private HttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logMessage(HttpClient.this, message);
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new NetworkInterceptor())
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(logging)
                .hostnameVerifier(new CertHostnameVerifier());
        try {
            X509TrustManager trustManager = new ServerTrustManager(defaultTrustManager());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            // Falls back to the platform's default TLS setup.
            Log.w(TAG, "TLS setup failed", e);
        }
        client = builder.build();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) instance = new HttpClient();
            }
        }
        return instance;
    }

    /** Standard (RFC 4648, with padding, no line breaks) Base64 of the UTF-8 bytes of text. */
    public static String base64Standard(String text) {
        return ByteString.encodeUtf8(text).base64();
    }

    /** The bound server host may present a certificate for another name (self-signed). */
    public static boolean verifyHostname(String host, SSLSession session) {
        if (HttpSecurityPolicy.isSelfSignedAllowed(host)) return true;
        return OkHostnameVerifier.INSTANCE.verify(host, session);
    }

    public static void logMessage(HttpClient httpClient, String message) {
        Log.d(TAG, message);
    }

    public OkHttpClient getClient() {
        return client;
    }

    // ---------------------------------------------------------------- blocking calls

    public String get(String url) throws IOException {
        return get(url, null, null);
    }

    public String get(String url, Map<String, String> headers) throws IOException {
        return get(url, headers, null);
    }

    public String get(String url, Map<String, String> headers, Map<String, String> params) throws IOException {
        Request request = newRequest(buildUrl(url, params), headers).get().build();
        return executeForString(client, request);
    }

    public String postFormForString(String url, Map<String, String> headers, Map<String, String> dataParams) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (dataParams != null) {
            for (Map.Entry<String, String> e : dataParams.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        Request request = newRequest(HttpUrl.get(url), headers).post(form.build()).build();
        return executeForString(client, request);
    }

    public String postJsonForString(String url, Map<String, String> headers, String jsonData) throws IOException {
        Request request = newRequest(HttpUrl.get(url), headers).post(jsonBody(jsonData)).build();
        return executeForString(client, request);
    }

    /**
     * Multipart upload of the first fileSize bytes of fileBytes as part fieldName (file name
     * remoteFilePathName) plus the form fields of dataParams; ttlMilliseconds bounds the write and
     * the wait for the reply when positive.
     */
    public String uploadFile(String url, byte[] fileBytes, int fileSize, int ttlMilliseconds, String remoteFilePathName,
                             Map<String, String> dataParams, String fieldName, Map<String, String> headers) throws IOException {
        MultipartBody.Builder body = multipart(dataParams);
        body.addFormDataPart(fieldName, remoteFilePathName, RequestBody.create(fileBytes, OCTET, 0, fileSize));
        Request request = newRequest(HttpUrl.get(url), headers).post(body.build()).build();
        OkHttpClient c = client;
        if (ttlMilliseconds > 0) {
            c = client.newBuilder()
                    .writeTimeout(ttlMilliseconds, TimeUnit.MILLISECONDS)
                    .readTimeout(ttlMilliseconds, TimeUnit.MILLISECONDS)
                    .build();
        }
        return executeForString(c, request);
    }

    public String uploadFile(String url, File localFile, String remoteFilePathName, Map<String, String> dataParams,
                             String fieldName, Map<String, String> headers) throws IOException {
        MultipartBody.Builder body = multipart(dataParams);
        body.addFormDataPart(fieldName, remoteFilePathName, RequestBody.create(localFile, OCTET));
        Request request = newRequest(HttpUrl.get(url), headers).post(body.build()).build();
        return executeForString(client, request);
    }

    public boolean downloadFile(String url, File localFile, ProgressCallback progressCallback) throws IOException {
        return downloadFile(client, url, localFile, null, progressCallback);
    }

    public boolean downloadFile(String url, File localFile, Map<String, String> headers, ProgressCallback progressCallback) throws IOException {
        return downloadFile(client, url, localFile, headers, progressCallback);
    }

    public boolean downloadFile(String url, File localFile, int connectTimeoutMilliseconds, int readTimeoutMilliseconds,
                                Map<String, String> headers, ProgressCallback progressCallback) throws IOException {
        OkHttpClient c = client.newBuilder()
                .connectTimeout(connectTimeoutMilliseconds, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMilliseconds, TimeUnit.MILLISECONDS)
                .build();
        return downloadFile(c, url, localFile, headers, progressCallback);
    }

    /** Saves the reply body in localFile; false (and no file) when the status is not 2xx. */
    private boolean downloadFile(OkHttpClient c, String url, File localFile, Map<String, String> headers,
                                 ProgressCallback progressCallback) throws IOException {
        Request request = newRequest(HttpUrl.get(url), headers).get().build();
        try (Response response = c.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.w(TAG, "download failed: " + response.code() + " " + url);
                return false;
            }
            ResponseBody body = new ProgressResponseBody(response.body(), progressCallback);
            File parent = localFile.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            boolean done = false;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(localFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                done = true;
            } finally {
                if (!done) localFile.delete();
            }
            return true;
        }
    }

    // ---------------------------------------------------------------- async calls

    public void getAsync(String url, Map<String, String> headers, Map<String, String> params, Callback callback) {
        Request request;
        try {
            request = newRequest(buildUrl(url, params), headers).get().build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException(e.getMessage(), e));
            return;
        }
        client.newCall(request).enqueue(callback);
    }

    /** The request's fields (by their JSON names) become the query; null fields are left out. */
    public void getAsync(String url, Map<String, String> headers, ScmSearchPageRequest pageRequest, Callback callback) {
        getAsync(url, headers, toQueryMap(pageRequest), callback);
    }

    public void postAsync(String url, Map<String, String> headers, String jsonData, Callback callback) {
        enqueue(url, headers, "POST", jsonBody(jsonData), callback);
    }

    public void putAsync(String url, Map<String, String> headers, String jsonData, Callback callback) {
        enqueue(url, headers, "PUT", jsonBody(jsonData), callback);
    }

    public void deleteAsync(String url, Map<String, String> headers, Map<String, String> params, Callback callback) {
        Request request;
        try {
            request = newRequest(buildUrl(url, params), headers).delete().build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException(e.getMessage(), e));
            return;
        }
        client.newCall(request).enqueue(callback);
    }

    private void enqueue(String url, Map<String, String> headers, String method, RequestBody body, Callback callback) {
        Request request;
        try {
            request = newRequest(HttpUrl.get(url), headers).method(method, body).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException(e.getMessage(), e));
            return;
        }
        client.newCall(request).enqueue(callback);
    }

    // ---------------------------------------------------------------- helpers

    public static Map<String, String> toQueryMap(Object pageRequest) {
        Map<String, String> map = new HashMap<>();
        if (pageRequest == null) return map;
        JsonElement tree = GsonUtils.getGson().toJsonTree(pageRequest);
        if (!tree.isJsonObject()) return map;
        JsonObject obj = tree.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) continue;
            map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return map;
    }

    private static HttpUrl buildUrl(String url, Map<String, String> params) {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) b.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return b.build();
    }

    private static Request.Builder newRequest(HttpUrl url, Map<String, String> headers) {
        Request.Builder b = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) b.header(e.getKey(), e.getValue());
            }
        }
        return b;
    }

    private static RequestBody jsonBody(String jsonData) {
        return RequestBody.create(jsonData == null ? "" : jsonData, JSON);
    }

    private static MultipartBody.Builder multipart(Map<String, String> dataParams) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (dataParams != null) {
            for (Map.Entry<String, String> e : dataParams.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        return body;
    }

    private static String executeForString(OkHttpClient c, Request request) throws IOException {
        try (Response response = c.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return body == null ? "" : new String(body.bytes(), StandardCharsets.UTF_8);
        }
    }

    private static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    /**
     * The platform's trust checks, except that the bound server host (HttpSecurityPolicy) may
     * present a certificate chain that no trusted authority signed.
     */
    private static final class ServerTrustManager extends X509ExtendedTrustManager {
        private final X509TrustManager base;

        ServerTrustManager(X509TrustManager base) {
            this.base = base;
        }

        private void checkServer(X509Certificate[] chain, String authType, String host) throws CertificateException {
            try {
                base.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                if (host == null || !HttpSecurityPolicy.isSelfSignedAllowed(host)) throw e;
                Log.d(TAG, "self-signed certificate accepted for " + host);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            base.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            checkServer(chain, authType, null);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            base.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            String host = null;
            if (socket instanceof SSLSocket) {
                SSLSession session = ((SSLSocket) socket).getHandshakeSession();
                if (session != null) host = session.getPeerHost();
            }
            checkServer(chain, authType, host);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            base.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            checkServer(chain, authType, engine == null ? null : engine.getPeerHost());
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return base.getAcceptedIssuers();
        }
    }
}
