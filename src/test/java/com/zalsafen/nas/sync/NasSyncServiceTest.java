package com.zalsafen.nas.sync;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.zalsafen.receiver.SyncAlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sync service's actions, its foreground notification and the alarm and worker that bring it back. */
@RunWith(RobolectricTestRunner.class)
public class NasSyncServiceTest {
    private static final String CHECK = "com.zalsafen.nas.sync.ACTION_CHECK_SERVICE";
    private Application app;
    private SharedPreferences prefs;
    private ServiceController<NasSyncService> controller;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("nas_sync_prefs", Context.MODE_PRIVATE);
    }

    @After
    public void stop() {
        SyncAlarmReceiver.unregister(app);
        NasWatcher.getInstance().close();
        NasWatcher.clearWatcher();
    }

    private NasSyncService command(String action) {
        Intent intent = new Intent(app, NasSyncService.class).setAction(action);
        if (controller == null) controller = Robolectric.buildService(NasSyncService.class, intent).create();
        controller.withIntent(intent).startCommand(0, 1);
        return controller.get();
    }

    private String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private Notification shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
    }

    @Test
    public void startRunsInTheForegroundAndPauseResumeAndStopAreShownAndKept() {
        NasSyncService service = command(NasSyncService.ACTION_START);
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertNotNull(foreground);
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("nas_sync_channel", foreground.getChannelId());
        assertEquals(2, foreground.actions.length); // pause and resume
        assertTrue(prefs.getBoolean("service_running", false));
        assertFalse(NasSyncService.isUserStopped(app));
        // The alarm that checks on the service every 30 minutes.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(30 * 60 * 1000L, alarms.peekNextScheduledAlarm().getIntervalMs());

        command(NasSyncService.ACTION_PAUSE);
        assertEquals("已暂停", text(shown()));
        command(NasSyncService.ACTION_RESUME);
        assertEquals("同步已启动", text(shown()));

        command(NasSyncService.ACTION_STOP);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(NasSyncService.isUserStopped(app));
        assertFalse(NasSyncService.wasRunning(app));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void theStartHelperStartsTheServiceAndSchedulesThePeriodicWorker() throws Exception {
        NasSyncService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NasSyncService.class.getName(), started.getComponent().getClassName());
        assertEquals(NasSyncService.ACTION_START, started.getAction());
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("nas_sync_work").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        NasSyncService.stop(app);
        assertEquals(NasSyncService.ACTION_STOP, shadowOf(app).getNextStartedService().getAction());
        work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("nas_sync_work").get();
        assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
    }

    @Test
    public void theAlarmRestartsARunningServiceWhichStaysRecordedAsRunning() {
        NasSyncService service = command(NasSyncService.ACTION_START);
        shadowOf(app).clearStartedServices();

        // The alarm's broadcast reaches the receiver that the service registered.
        app.sendBroadcast(new Intent(CHECK).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertNotNull("the alarm did not restart the service", restart);
        assertEquals(NasSyncService.ACTION_RESTART, restart.getAction());

        command(NasSyncService.ACTION_RESTART);
        assertTrue("a restarted service no longer counts as running", NasSyncService.wasRunning(app));
        assertEquals("同步已启动", text(shown()));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void theWorkerAndTheAlarmLeaveAServiceTheUserStoppedAlone() throws Exception {
        prefs.edit().putBoolean("service_running", true).putBoolean("user_stopped", false).commit();
        assertEquals(ListenableWorker.Result.success(), worker().doWork());
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(NasSyncService.ACTION_START, started.getAction());

        prefs.edit().putBoolean("user_stopped", true).commit();
        shadowOf(app).clearStartedServices();
        worker().doWork();
        new SyncAlarmReceiver().onReceive(app, new Intent(CHECK));
        assertNull(shadowOf(app).getNextStartedService());
    }

    private NasSyncWorker worker() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new NasSyncWorker(app, params);
    }
}
