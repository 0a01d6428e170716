/*
 * Tracks connectivity broadcasts and acts only when the state changes: a drop closes the network
 * gate, and a recovery marks the system connected, then probes the server on a new thread and
 * restarts sync only if the probe succeeds. Static fields hold the single registered receiver and
 * the last seen state, so register must run before broadcasts can be compared.
 */
package com.zalsafen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.zalsafen.http.NetworkGate;
import com.zalsafen.utils.HttpUtils;
import com.zalsafen.utils.LogUtils;

import androidx.core.content.ContextCompat;

/**
 * 网络状态变化接收器
 * 监听网络连接和断开
 * - 网络断开时关闭NetworkGate网络闸门
 * - 尝试检测服务器可达后恢复网络同步
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	private static final String TAG = "NetworkChangeReceiver";

    private static NetworkChangeReceiver instance = null;

    private static boolean isRegistered = false;

    /**
     * Last connectivity seen; each broadcast is compared with it so that repeated "connected"
     * broadcasts do not start another probe.
     */
    private static volatile boolean wasConnected = false;

	// WiFi 连接状态缓存
	private static volatile boolean isWifiConnected = false;

	/**
	 * 注册广播接收器
	 */
	public static void register(Context context) {
		if (isRegistered && instance != null) {
			return;
		}
		
		instance = new NetworkChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
		// Android 13+ (API 33) 需要指定是否导出接收器
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 a runtime receiver must declare whether it is exported; this one
			// receives system connectivity broadcasts.
			ContextCompat.registerReceiver(context, instance, filter, ContextCompat.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(instance, filter);
		}
		
		isRegistered = true;
		// Baseline snapshot: if the network is already up at registration, the first broadcast
		// does not count as a recovery.
		wasConnected = HttpUtils.isNetworkConnected(context);
		isWifiConnected = HttpUtils.isWifiConnected(context);
		LogUtils.Info(TAG, "注册网络接收器，初始状态: " + (wasConnected ? "已连接" : "已断开"));
	}

	/**
	 * 注销广播接收器
	 */
	public static void unregister(Context context) {
		if (!isRegistered || instance == null) {
			return;
		}
		
		try {
			context.unregisterReceiver(instance);
			// State is cleared only when unregistering succeeds; after an exception the flags stay
			// set, so a later register call still returns early.
			isRegistered = false;
			instance = null;
			LogUtils.Info(TAG, "注销网络接收器");
		} catch (Exception e) {
			LogUtils.Error(TAG, "注销网络接收器失败: " + e.getMessage());
		}
	}

	/**
	 * 获取WiFi连接状态
	 *
	 * @return WiFi是否已连接
	 */
	public static boolean isWifiConnected() {
		return isWifiConnected;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		
		String action = intent.getAction();
		LogUtils.Debug(TAG, "收到广播: " + action);
		
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			boolean isConnected = HttpUtils.isNetworkConnected(context);
			boolean isWifi = HttpUtils.isWifiConnected(context);

			LogUtils.Info(TAG, "网络状态变化: " + (isConnected ? "已连接" : "已断开") + 
					", WiFi: " + (isWifi ? "是" : "否"));
			
			// 更新 WiFi 连接状态缓存
			isWifiConnected = isWifi;

			// Only transitions act; connected-to-connected or disconnected-to-disconnected
			// broadcasts just refresh the cached WiFi flag.
			if (isConnected && !wasConnected) {
				// 网络从断开变为连接
				LogUtils.Info(TAG, "网络恢复连接，尝试探测服务器并恢复同步");
				onNetworkRestored(context);
			} else if (!isConnected && wasConnected) {
				// 网络从连接变为断开
				LogUtils.Info(TAG, "网络断开，关闭网络闸门");
				NetworkGate.setSystemConnected(false);
			}

			// Updated after the comparison so the next broadcast is judged against this one.
			wasConnected = isConnected;
		}
	}

	/**
	 * 网络恢复时的处理
	 * 先标记系统网络已连接，再通过快速探测尝试打开网络闸门（而不是直接打开）
	 */
	private void onNetworkRestored(Context context) {
		// 首先设置系统连接状态为已连接
		NetworkGate.setSystemConnected(true);
		// 然后通过后台快速探测尝试打开网络闸门
		new Thread(() -> probeAndStartSync(context)).start();
	}

	/**
	 * Runs the probe on the caller's thread, unlike the restore path, which starts its own thread,
	 * so the caller waits until probeServer returns.
	 */
	public static void dispatchNetworkRestored(NetworkChangeReceiver receiver, Context context) {
		receiver.probeAndStartSync(context);
	}

	/**
	 * 后台线程中执行快速探测，成功后再启动同步服务
	 */
	private void probeAndStartSync(Context context) {
		if (NetworkGate.probeServer()) {
			// 探测成功：闸门已打开，启动同步
			LogUtils.Info(TAG, "服务器探测成功，闸门已打开");
			startSyncService(context);
		} else {
			// 探测失败：不启动同步，等待后台退避探测
			LogUtils.Info(TAG, "服务器探测失败，等待后台退避探测");
		}
	}
	
	/**
	 * 启动同步服务
	 */
	private void startSyncService(Context context) {
		// 检查用户是否手动停止了服务
		if (com.zalsafen.nas.sync.NasSyncService.isUserStopped(context)) {
			// The user-stop check comes first, so it overrides a remembered running state.
			LogUtils.Info(TAG, "用户手动停止了服务，网络恢复不自动重启");
			return;
		}

		// 之前运行过的服务在网络恢复时重启
		if (com.zalsafen.nas.sync.NasSyncService.wasRunning(context)) {
			// Only a service that was running before is started; if it was not, recovery starts
			// nothing.
			com.zalsafen.nas.sync.NasSyncService.startFromBackground(context,
					com.zalsafen.nas.sync.NasSyncService.ACTION_START);
		}
	}
}
