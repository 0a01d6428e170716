/*
 * Static wrappers for platform calls: registering broadcast receivers with RECEIVER_NOT_EXPORTED
 * so that other apps' broadcasts are not delivered to them, setting storage and battery
 * constraints on a job builder, and requesting a pinned shortcut.
 */
package unnamed;

import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.zalsafen.receiver.SyncAlarmReceiver;

public abstract class SystemApiCompat {

    public static Intent registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Returns the sticky broadcast matching filter, or null when there is none.
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void requireStorageNotLow(JobInfo.Builder jobInfo) {
        jobInfo.setRequiresStorageNotLow(true);
    }

    public static void setBatteryNotLow(JobInfo.Builder jobInfo, boolean state) {
        jobInfo.setRequiresBatteryNotLow(state);
    }

    public static void registerSyncReceiver(Context context, SyncAlarmReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void setStorageNotLow(JobInfo.Builder jobInfo, boolean state) {
        jobInfo.setRequiresStorageNotLow(state);
    }

    public static void pinShortcut(ShortcutManager manager, ShortcutInfo info) {
        // The null callback means no IntentSender fires when pinning succeeds.
        manager.requestPinShortcut(info, null);
    }
}
