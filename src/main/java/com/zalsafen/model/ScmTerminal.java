/*
 * Holds one terminal's session (server address, terminal and user identity, access and refresh
 * tokens, expiry times) and sends authenticated HTTP calls through the shared HttpClient
 * singleton. setHost must run before any request, because every URL is built from server. Each
 * request method adds an Authorization header that is computed fresh from the identity fields and
 * accessToken. loadConfig and saveConfig move the session to and from SharedPreferences under
 * fixed keys. A static volatile flag, shared by every instance, records whether the server is
 * reachable: any IOException in a request clears it, while Echo and setHost set it again.
 */
package com.zalsafen.model;

import android.content.SharedPreferences;
import android.util.Log;

import com.zalsafen.http.HttpClient;
import com.zalsafen.http.HttpSecurityPolicy;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.response.ScmApiResponse;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.LogUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.ConcatHelper;
import unnamed.Logs;

public class ScmTerminal extends ScmClient {
    private static final String TAG = "ScmTerminal";
    private static final String SCHEMA = "Terminal ";
    private static final HttpClient httpClient = HttpClient.getInstance();
    /**
     * Starts true and is read through IsConnecting; because it is static, one failing instance
     * closes the gate for all of them.
     */
    private static volatile boolean _Connecting = true;
    private long terminalId;
    private String terminalCodes;
    private String terminalNames;

    private long userId;
    private String userCodes;
    private String userNames;
    private String avatar;

    private String accessToken;
    private String refreshToken;

    /**
     * Both are absolute times in the seconds of TimeUtils.getTimeInSeconds: expiresIn is the
     * earlier refresh point and expiredIn the hard expiry, as set by setExpireTime.
     */
    private long expiresIn;
    private long expiredIn;

    private String server;
    private String host;
    private boolean syncWifiOnly;
    public String ErrorMessage;

    public ScmTerminal() {
    }

    public static boolean IsConnecting() {
        return _Connecting;
    }

    // Token format: base64(ids:codes:time:md5(ids:codes:time:accessToken))
    private String getBasicToken() {
        // The signed text joins terminalId, terminalCodes, userId, userCodes and the current
        // TimeUtils.getTime value with colons, so the token differs with the time of each call.
        String tempToken = terminalId + ":" + terminalCodes + ":" + userId + ":" + userCodes + ":" + TimeUtils.getTime();
        // accessToken enters only the MD5 digest and never the plain part, so the header carries
        // the identity and time in base64 plus a hash that binds them to the token.
        String secretKey = TextUtils.md5(tempToken + ":" + accessToken);
        return HttpClient.base64Standard(tempToken + ":" + secretKey);
    }

    /**
     * Returns false instead of throwing on an IOException and clears the shared reachability flag;
     * the timeouts are passed straight to HttpClient.
     */
    public boolean DownloadFile(String apiPath, File localFile, int connectTimeoutMilliseconds, int readTimeoutMilliseconds) {
        String url = getApiUrl(apiPath);
        Map<String, String> headers = getHeaders();
        try {
            return httpClient.downloadFile(url, localFile, connectTimeoutMilliseconds, readTimeoutMilliseconds, headers, null);
        } catch (IOException ex) {
            _Connecting = false;
            Logs.logException(ex);
            return false;
        }
    }

    public boolean Echo(String pingText) {
        // The flag is cleared before the request, so IsConnecting reports false during the call
        // and after a null response; only a successful reply sets it again.
        _Connecting = false;
        // A non-blank pingText is appended as-is after msg=, e.g. "hi" gives server +
        // "/api/Hb/Echo?msg=hi"; a blank one sends no query.
        String url = getApiUrl(!TextUtils.isNullOrBlank(pingText) ? ConcatHelper.concat("/Hb/Echo?msg=", pingText) : "/Hb/Echo");
        Log.d(TAG, "Echo:" + url);
        Map<String, String> headers = getHeaders();
        try {
            // The reply is parsed as an API data response with a String payload, and isSuccess of
            // that envelope decides the flag.
            ScmApiResponse response = GsonUtils.jsonToApiDataResponse(httpClient.get(url, headers), String.class);
            if (response == null) return false;
            _Connecting = response.isSuccess();
            return _Connecting;
        } catch (IOException ex) {
            _Connecting = false;
            LogUtils.Error(TAG, ex);
            return false;
        }
    }

    /**
     * Callers must handle null: an IOException returns null and clears the shared flag, as in
     * every request method here.
     */
    public <T> ScmApiDataResponse<T> GetObject(String apiPath, Map<String, String> params, Class<T> typeOfT) {
        String url = getApiUrl(apiPath);
        Map<String, String> headers = getHeaders();
        try {
            String jsonData = httpClient.get(url, headers, params);
            ScmApiDataResponse<T> response = GsonUtils.jsonToApiDataResponse(jsonData, typeOfT);
            return response;
        } catch (IOException ex) {
            _Connecting = false;
            Logs.logException(ex);
            return null;
        }
    }

    /**
     * Returns the raw response body without parsing, or null on an IOException.
     */
    public String GetString(String apiPath, Map<String, String> params) {
        String url = getApiUrl(apiPath);
        Map<String, String> headers = getHeaders();
        try {
            String jsonData = httpClient.get(url, headers, params);
            return jsonData;
        } catch (IOException ex) {
            _Connecting = false;
            Logs.logException(ex);
            return null;
        }
    }

    /**
     * dataParams are sent as a form body, and the JSON reply is decoded into the envelope with a
     * typeOfT payload.
     */
    public <T> ScmApiDataResponse<T> PostFormObject(String apiPath, Map<String, String> dataParams, Class<T> typeOfT) {
        String url = getApiUrl(apiPath);
        Map<String, String> headers = getHeaders();
        try {
            String jsonData = httpClient.postFormForString(url, headers, dataParams);
            ScmApiDataResponse<T> response = GsonUtils.jsonToApiDataResponse(jsonData, typeOfT);
            return response;
        } catch (IOException ex) {
            _Connecting = false;
            Logs.logException(ex);
            return null;
        }
    }

    /**
     * postJsonData is sent unchanged as the JSON body string.
     */
    public <T> ScmApiDataResponse<T> PostJsonObject(String apiPath, String postJsonData, Class<T> typeOfT) {
        String url = getApiUrl(apiPath);
        Map<String, String> headers = getHeaders();
        try {
            String jsonData = httpClient.postJsonForString(url, headers, postJsonData);
            ScmApiDataResponse<T> response = GsonUtils.jsonToApiDataResponse(jsonData, typeOfT);
            return response;
        } catch (IOException ex) {
            _Connecting = false;
            Logs.logException(ex);
            return null;
        }
    }

    /**
     * Passes fileBytes with the literal "file"; fileSize, ttlMilliseconds and remoteFilePathName
     * go straight to HttpClient.uploadFile.
     */
    public <T> ScmApiDataResponse<T> UploadFile(String apiPath, byte[] fileBytes, int fileSize, int ttlMilliseconds, String remoteFilePathName, Map<String, String> dataParams, Class<T> typeOfT) {
        String url = getApiUrl(apiPath);
        Map<String, String> headers = getHeaders();
        try {
            String jsonData = httpClient.uploadFile(url, fileBytes, fileSize, ttlMilliseconds, remoteFilePathName, dataParams, "file", headers);
            ScmApiDataResponse<T> response = GsonUtils.jsonToApiDataResponse(jsonData, typeOfT);
            return response;
        } catch (IOException ex) {
            _Connecting = false;
            Logs.logException(ex);
            return null;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getApiUrl(String apiPath) {
        return server + "/api" + apiPath;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Follows the same joining rule as getApiUrl but under the "/data" prefix.
     */
    public String getDataUrl(String dataPath) {
        return server + "/data" + dataPath;
    }

    public long getExpiredIn() {
        return expiredIn;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * Fills the given map, or a new HashMap when it is null, and returns that same map. The value
     * "Terminal <token>" is added only when ScmUtils.isValidId accepts terminalId, and it
     * overwrites any existing Authorization entry.
     */
    public Map<String, String> getHeaders(Map<String, String> headers) {
        if (headers == null) headers = new HashMap<>();
        if (ScmUtils.isValidId(terminalId))
            headers.put("Authorization", SCHEMA + getBasicToken());
        return headers;
    }

    public String getHost() {
        return host;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getServer() {
        return server;
    }

    public String getTerminalCodes() {
        return terminalCodes;
    }

    public long getTerminalId() {
        return terminalId;
    }

    public String getTerminalNames() {
        return terminalNames;
    }

    public String getUserCodes() {
        return userCodes;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNames() {
        return userNames;
    }

    public boolean isExpired() {
        // The comparison is strict, so at exactly expiredIn the session still counts as valid; a
        // zero expiredIn, as after logout, makes it expired at once.
        return TimeUtils.getTimeInSeconds() > expiredIn;
    }

    public boolean isExpires() {
        // True once the refresh point has passed, which setExpireTime places 300 seconds before
        // expiredIn.
        return TimeUtils.getTimeInSeconds() > expiresIn;
    }

    public boolean isSyncWifiOnly() {
        return syncWifiOnly;
    }

    /**
     * Reads neither a terminal id nor a server, so terminalId and server keep their current
     * values. Missing keys give empty strings and zero ids and times, and syncWifiOnly defaults to
     * true.
     */
    public void loadConfig(SharedPreferences sp) {
        setTerminalCodes(sp.getString("terminal_codes", ""));
        setTerminalNames(sp.getString("terminal_names", ""));

        setUserId(sp.getLong("user_id", 0));
        setUserCodes(sp.getString("user_codes", ""));
        setUserNames(sp.getString("user_names", ""));
        setAvatar(sp.getString("avatar", ""));

        setAccessToken(sp.getString("access_token", ""));
        setRefreshToken(sp.getString("refresh_token", ""));
        setExpiresIn(sp.getLong("expires_in", 0));
        setExpiredIn(sp.getLong("expired_in", 0));

        setSyncWifiOnly(sp.getBoolean("sync_wifi_only", true));
    }

    public Map<String, String> getHeaders() {
        return getHeaders(null);
    }

    /**
     * Clears identity, tokens and server; host, syncWifiOnly and the shared reachability flag keep
     * their values.
     */
    public void logout() {
        server = "";

        terminalId = 0;
        terminalCodes = "";
        terminalNames = "";

        userId = 0;
        userCodes = "";
        userNames = "";
        avatar = "";

        accessToken = "";
        refreshToken = "";
        expiresIn = 0;
        expiredIn = 0;
    }

    public void saveConfig(SharedPreferences sp) {
        SharedPreferences.Editor spe = sp.edit();
        // The "host" key stores server, the full address with its scheme, not the bare host field.
        spe.putString("host", server);

        spe.putLong("terminal_id", getTerminalId());
        spe.putString("terminal_codes", getTerminalCodes());
        spe.putString("terminal_names", getTerminalNames());

        spe.putLong("user_id", getUserId());
        spe.putString("user_codes", getUserCodes());
        spe.putString("user_names", getUserNames());
        spe.putString("avatar", getAvatar());

        spe.putString("access_token", accessToken);
        spe.putString("refresh_token", refreshToken);
        spe.putLong("expires_in", expiresIn);
        spe.putLong("expired_in", expiredIn);
        spe.putBoolean("sync_wifi_only", syncWifiOnly);

        // apply commits the edit asynchronously, so the values may not be on disk yet when this
        // method returns.
        spe.apply();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    // expiresIn is set 300 seconds ahead of the real expiry so the token can be refreshed in time
    public void setExpireTime(long expiresInSeconds) {
        // Example: with now at 1000 s and expiresInSeconds 3600, expiredIn becomes 4600 and
        // expiresIn 4300. An expiresInSeconds below 300 puts the refresh point in the past, so
        // isExpires is true at once.
        long expireIn = TimeUtils.getTimeInSeconds() + expiresInSeconds;
        this.expiresIn = expireIn - 300;
        this.expiredIn = expireIn;
    }

    public void setExpiredIn(long expiredIn) {
        this.expiredIn = expiredIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    // server keeps the scheme (http:// by default); host is the bare address without scheme or trailing slash
    public void setHost(String host) {
        // Null or blank input falls back to the fixed default address.
        if (TextUtils.isNullOrBlank(host))
            host = "api.server.example";
        server = host.toLowerCase();
        // The API paths start with '/', so the server keeps no trailing slash.
        if (server.endsWith("/"))
            server = server.substring(0, server.length() - 1);
        host = server;
        if (host.startsWith("http://"))
            host = host.substring(7);
        if (host.startsWith("https://"))
            host = host.substring(8);
        if (host.endsWith("/"))
            host = ConcatHelper.substringFrom(1, 0, host);
        this.host = host.toLowerCase();

        // The scheme is added only after host was derived, so host never carries one; an address
        // with no scheme defaults to plain http.
        if (!server.startsWith("http://") && !server.startsWith("https://"))
            server = "http://" + server;
        // The policy receives the final server address, scheme included.
        HttpSecurityPolicy.setServerHost(server);
        // A newly set server has not failed yet: the network gate opens for it (a closed gate is
        // otherwise reopened only by NasWatcher's probe, which no longer runs after logout).
        _Connecting = true;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSyncWifiOnly(boolean syncWifiOnly) {
        this.syncWifiOnly = syncWifiOnly;
    }

    public void setTerminalCodes(String terminalCodes) {
        this.terminalCodes = terminalCodes;
    }

    public void setTerminalId(long terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalNames(String terminalNames) {
        this.terminalNames = terminalNames;
    }

    public void setUserCodes(String userCodes) {
        this.userCodes = userCodes;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }

    /**
     * Overload without timeouts; it handles failure the same way as the timed version.
     */
    public boolean DownloadFile(String apiPath, File localFile) {
        String url = getApiUrl(apiPath);
        Map<String, String> headers = getHeaders();
        try {
            return httpClient.downloadFile(url, localFile, headers, null);
        } catch (IOException ex) {
            _Connecting = false;
            Logs.logException(ex);
            return false;
        }
    }

    /**
     * Uploads from a file on disk instead of a byte array, with the same "file" literal, headers
     * and null-on-IOException handling as the byte-array overload.
     */
    public <T> ScmApiDataResponse<T> UploadFile(String apiPath, File localFile, String remoteFilePathName, Map<String, String> dataParams, Class<T> typeOfT) {
        String url = getApiUrl(apiPath);
        Map<String, String> headers = getHeaders();
        try {
            String jsonData = httpClient.uploadFile(url, localFile, remoteFilePathName, dataParams, "file", headers);
            ScmApiDataResponse<T> response = GsonUtils.jsonToApiDataResponse(jsonData, typeOfT);
            return response;
        } catch (IOException ex) {
            _Connecting = false;
            Logs.logException(ex);
            return null;
        }
    }
}
