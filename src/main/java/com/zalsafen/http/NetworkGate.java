package com.zalsafen.http;

import android.content.Context;

import com.zalsafen.model.ScmTerminal;
import com.zalsafen.utils.HttpUtils;
import com.zalsafen.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.NavTypeRegistry;

/**
 * 网络闸门
 *
 * 两路输入：
 * 1. 系统网络状态
 * 2. 服务器连接状态（ScmTerminal.IsConnecting）
 *
 * 闸门打开条件：系统网络已连接 && 服务器连接中
 *
 * 线程安全：状态字段 volatile
 *
 */
public class NetworkGate {
	private static final String TAG = "NetworkGate";

	/**
	 * Starts optimistic so requests pass before init runs; init replaces it with the measured
	 * state.
	 */
	private static volatile boolean	systemConnected = true;        // 系统网络状态（默认乐观）
	private static volatile boolean	probing         = false;    // 是否正在探测
	/**
	 * Baseline for fireStateChanged, so listeners hear only transitions, never repeats.
	 */
	private static volatile boolean	wasOpen         = true;     // 上一次状态（用于检测变化）

	private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

	/** 开关回调：所有方法在调用方线程触发，listener 实现负责线程切换 */
	public interface Listener {
		void	onGateOpen();
		void	onGateClosed();
	}

	/** 注册监听器 */
	public static void	addListener(Listener listener) {
		// Null and already registered listeners are ignored.
		if(listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	/** 状态变化时通知所有监听器 */
	private static void	fireStateChanged() {
		boolean now = isOpen();
		// isOpen also depends on ScmTerminal.IsConnecting, so a call may find no change; listeners
		// fire only when the combined state flips.
		if(now == wasOpen) return;

		wasOpen = now;
		LogUtils.Info(TAG,"闸门" + (now ? "打开" : "关闭"));
		for(Listener l: listeners) {
			// Each listener is isolated so one that throws does not stop the rest.
			try {
				if(now) l.onGateOpen(); else l.onGateClosed();
			} catch(Exception e) {
				LogUtils.Error(TAG, e);
			}
		}
	}

	/** 初始化：检测当前系统网络状态 */
	public static void	init(Context  context) {
		systemConnected = HttpUtils.isNetworkConnected(context);
		// Resets the baseline without notifying, so later changes are measured against the real
		// state.
		wasOpen = isOpen();
		LogUtils.Info(TAG, "闸门初始化，系统网络: " + (systemConnected ? "已连接" : "已断开"));
	}

	/** 闸门是否打开（系统已连接 && 服务器连接中） */
	public static boolean	isOpen() { return systemConnected && ScmTerminal.IsConnecting(); }

	/** 是否正在探测 */
	public static boolean	isProbing() { return probing; }

	/** 当前系统网络状态 */
	public static boolean	isSystemConnected() { return systemConnected; }

	/**
	 * 通过终端 Echo 探测服务器可达性，成功时检查状态变化
	 * 由调用方决定调用时机
	 */
	public static synchronized boolean	probeServer() {
		// A failed request closes the gate without a notice; it is given here, so that a success
		// below is heard as the reopening.
		fireStateChanged();
		// While this is set, NetworkInterceptor lets requests through a closed gate, so Echo can
		// reach the server.
		probing = true;
		boolean ok = false;
		try {
			ok = NavTypeRegistry.getTerminal().Echo("get");
		} catch(Exception e) {
			LogUtils.Error(TAG, e);
		} finally {
			probing = false;
		}

		/* 探测成功时主动触发状态变化通知 */
		if(ok)
			fireStateChanged();
		// A failed probe sends nothing more; only success rechecks the gate.
		return ok;
	}

	/** 移除监听器 */
	public static void	removeListener(Listener listener) { listeners.remove(listener); }

	/** 设置系统网络状态，状态变化时通知监听器 */
	public static synchronized void	setSystemConnected(boolean connected) {
		if(systemConnected == connected) return;

		systemConnected = connected;
		LogUtils.Info(TAG, "系统网络状态: " + (connected ? "已连接" : "已断开"));
		fireStateChanged();
	}
}
