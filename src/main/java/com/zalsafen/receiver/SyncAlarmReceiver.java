/*
 * Keeps a repeating 30-minute wakeup alarm that broadcasts a check action back to this receiver,
 * which restarts the sync service if it was running and the user has not stopped it. Register
 * installs a runtime receiver and schedules the alarm once; unregister always cancels the alarm,
 * even when no receiver is registered. Schedule and cancel rebuild the same pending intent so the
 * cancel matches.
 */
package com.zalsafen.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.zalsafen.utils.LogUtils;

import unnamed.SystemApiCompat;

/**
 * 定时检查同步服务的广播接收器
 * 防止Android系统后台回收服务后无法恢复
 * 每隔一段时间检查服务状态，如果服务正在运行但可能被系统回收了，则重启
 */
public class SyncAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "SyncAlarmReceiver";

    private static SyncAlarmReceiver instance = null;

    private static boolean isRegistered = false;

	// 用户手动停止状态由 NasSyncService.isUserStopped() 管理

	// 定时检查间隔：30分钟
	private static final long INTERVAL_MS = 30 * 60 * 1000;
	
	// 检查请求码
	private static final int REQUEST_CODE = 1001;
	
	// 检查动作
	private static final String ACTION_CHECK_SERVICE = "com.zalsafen.nas.sync.ACTION_CHECK_SERVICE";

	/**
	 * 注册定时检查广播接收器
	 */
	public static void register(Context context) {
		if (isRegistered && instance != null) {
			return;
		}
		
		// Reached only on the first registration or after a successful unregister, so repeated
		// register calls do not reschedule the alarm.
		instance = new SyncAlarmReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CHECK_SERVICE);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			SystemApiCompat.registerSyncReceiver(context, instance, filter);
		} else {
			context.registerReceiver(instance, filter);
		}
		
		isRegistered = true;
		
		// 设置定时检查
		schedule(context);
		LogUtils.Info(TAG, "已注册定时检查接收器");
	}

	/**
	 * 注销定时检查广播接收器
	 */
	public static void unregister(Context context) {
		// 无论广播接收器是否注册，都要取消定时任务
		cancel(context);
		
		// Reached after the alarm is already cancelled, so even when no receiver is registered
		// there is no pending alarm left.
		if (!isRegistered || instance == null) {
			return;
		}
		
		try {
			context.unregisterReceiver(instance);
			// As in register, the flags are cleared only when unregistering succeeds.
			isRegistered = false;
			instance = null;
			LogUtils.Info(TAG, "已注销定时检查接收器");
		} catch (Exception e) {
			LogUtils.Error(TAG, "注销定时检查接收器失败: " + e.getMessage());
		}
	}

	/**
	 * 设置定时检查任务
	 */
	public static void schedule(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			LogUtils.Error(TAG, "无法获取AlarmManager");
			return;
		}
		
		// Schedule and cancel must build the same intent and request code, or cancel will not match
		// the pending alarm. Naming the manifest's receiver lets the alarm reach it after the process,
		// and with it the runtime one, is gone.
		Intent intent = new Intent(context, SyncAlarmReceiver.class).setAction(ACTION_CHECK_SERVICE);
		// FLAG_UPDATE_CURRENT reuses a matching pending intent instead of creating a second one,
		// and an explicit mutability flag is required from API 31.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context,
				REQUEST_CODE,
				intent,
				flags);
		
		// 使用重复定时任务
		long triggerAtMillis = SystemClock.elapsedRealtime() + INTERVAL_MS;
		
		// The first alarm fires one interval from now on the elapsed-realtime clock, which keeps
		// counting during deep sleep, and it wakes the device; calling schedule again replaces the
		// earlier alarm for the same pending intent.
		alarmManager.setRepeating(
				AlarmManager.ELAPSED_REALTIME_WAKEUP,
				triggerAtMillis,
				INTERVAL_MS,
				pendingIntent);
		
		// 30 * 60 * 1000 = 1,800,000 ms, logged as 1,800,000 / 1000 / 60 = 30 minutes.
		LogUtils.Info(TAG, "已调度定时检查任务，间隔: " + (INTERVAL_MS / 1000 / 60) + "分钟");
	}

	/**
	 * 取消定时检查任务
	 */
	public static void cancel(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			return;
		}
		
		Intent intent = new Intent(context, SyncAlarmReceiver.class).setAction(ACTION_CHECK_SERVICE);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context,
				REQUEST_CODE,
				intent,
				flags);
		
		alarmManager.cancel(pendingIntent);
		LogUtils.Info(TAG, "已取消定时检查任务");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		
		String action = intent.getAction();
		LogUtils.Info(TAG, "收到定时广播: " + action);
		
		if (ACTION_CHECK_SERVICE.equals(action)) {
			// 检查用户是否手动停止了服务
			if (com.zalsafen.nas.sync.NasSyncService.isUserStopped(context)) {
				LogUtils.Info(TAG, "用户手动停止了服务，定时检查不自动重启");
				return;
			}
			
			// 检查同步服务状态
			boolean wasRunning = com.zalsafen.nas.sync.NasSyncService.wasRunning(context);
			
			// Uses the restart action here, whereas network recovery uses the start action.
			if (wasRunning) {
				// 服务之前在运行但可能被系统回收了，尝试重启
				com.zalsafen.nas.sync.NasSyncService.startFromBackground(context,
						com.zalsafen.nas.sync.NasSyncService.ACTION_RESTART);
			}
		}
	}
}
