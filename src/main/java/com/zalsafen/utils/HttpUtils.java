/*
 * Reports whether the device has an active network, and of which kind. On API 29 and above it
 * checks NetworkCapabilities transports; below that it uses the older NetworkInfo type checks.
 * Each method looks only at the active network from ConnectivityManager, and returns false when
 * the service or the network is missing.
 */
package com.zalsafen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class HttpUtils {

    /**
     * True only when the active network has a cellular transport. A phone whose active network is
     * WiFi returns false even if mobile data is switched on.
     */
    public static boolean isMobileConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        if (Build.VERSION.SDK_INT >= 29) {
            Network network = cm.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE;
        }
    }
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // From API 29 only WiFi or cellular transports count, so an active network with only an
        // Ethernet transport gives false. The older branch accepts any connected network.
        if (Build.VERSION.SDK_INT >= 29) {
            Network network = cm.getActiveNetwork();
            if (network == null) return false; // 无活跃网络（没连网）
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        }
    }
    /**
     * Mirrors isMobileConnected, but checks for the WiFi transport or TYPE_WIFI.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        if (Build.VERSION.SDK_INT >= 29) {
            Network network = cm.getActiveNetwork();
            if (network == null) return false; // 无网络（没连网）
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps == null) return false;
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}
