/*
 * Keeps one folder-sync task per configured NAS folder and drives them from a one-second timer,
 * pausing and resuming them as the network gate closes and opens. init registers the gate listener
 * and the app-data flushers, connects MQTT and builds the task list from stored folder configs.
 * start then marks the watcher running, creates the timer and starts every task. While running
 * with the gate open, each tick hands the current time to every task; otherwise it probes the
 * server at a backoff interval.
 */
package com.zalsafen.nas.sync;

import android.util.Log;

import com.zalsafen.http.NetworkGate;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.mqtt.MqttManager;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.sync.contacts.NasContactsSync;
import com.zalsafen.nas.sync.folder.NasFolderSync;
import com.zalsafen.nas.sync.gtd.NasGtdSync;
import com.zalsafen.nas.sync.notes.NasNotesSync;
import com.zalsafen.nas.sync.sms.NasSmsSync;
import com.zalsafen.nas.sync.totp.NasTotpSync;
import com.zalsafen.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;

public class NasWatcher {
    private static final String TAG = "NasWatcher";
    private static NasWatcher _Instance;
    /**
     * Copy-on-write, so the timer thread can iterate while other threads add or remove tasks; each
     * loop sees a snapshot taken when it began.
     */
    private static final List<NasFolderSync> _watcher = new CopyOnWriteArrayList<>();
    /**
     * Probe backoff bounds in milliseconds: each failed probe triples the interval up to the max,
     * so 5000 becomes 15000 and then 30000 (45000 is capped).
     */
    private static final long PROBE_INTERVAL_MIN = 5000;
    private static final long PROBE_INTERVAL_MAX = 30000;
    private MqttManager _MqttManager;
    private ScheduledExecutorService _Timer;
    private boolean IsChecking = false;
    private boolean _Running = false;
    /**
     * Set only when the gate listener paused a running watcher, so onGateOpen undoes just that
     * pause; close clears it so the gate cannot restart a closed watcher.
     */
    private boolean _GatePaused = false;
    private long _LastProbeTime = 0;
    private long _ProbeInterval = PROBE_INTERVAL_MIN;
    private final NetworkGate.Listener _GateListener = new NetworkGate.Listener() {
        @Override
        public void onGateOpen() {
            Log.d(TAG, "闸门打开，恢复监控");
            if (_GatePaused) {
                _GatePaused = false;
                resume();
            }
        }

        @Override
        public void onGateClosed() {
            Log.d(TAG, "闸门关闭，暂停监控");
            if (_Running) {
                _GatePaused = true;
                pause();
            }
        }
    };

    /**
     * Created lazily on the first call; every caller then shares that instance.
     */
    public static NasWatcher getInstance() {
        if (_Instance == null) {
            _Instance = new NasWatcher();
        }
        return _Instance;
    }

    public static List<NasFolderSync> getWatcherList() {
        return _watcher;
    }

    /**
     * Unlike loadWatcher, the new task is started at once, whether or not the watcher is running;
     * a null config returns null.
     */
    public static NasFolderSync addWatcher(NasCfgFolderDvo tFolderDvo) {
        if (tFolderDvo == null) return null;

        tFolderDvo.decode();
        NasFolderSync task = new NasFolderSync(NavTypeRegistry.getTerminal(),
                new NasFileRepository());
        task.Init(tFolderDvo);
        task.start();
        _watcher.add(task);
        return task;
    }

    /**
     * Drops the tasks without calling close on them, unlike removeWatcher.
     */
    public static void clearWatcher() {
        _watcher.clear();
    }

    /**
     * Probes at most once per _ProbeInterval, counted from the start of the last probe. A success
     * resets the interval to the minimum, a failure lengthens it, and an exception leaves it
     * unchanged.
     */
    private void CheckEcho() {
        if (IsChecking) return;
        if (!NetworkGate.isSystemConnected()) return;

        long tNow = System.currentTimeMillis();
        if (tNow - _LastProbeTime < _ProbeInterval) return;
        IsChecking = true;
        _LastProbeTime = tNow;
        try {
            if (NetworkGate.probeServer()) {
                _ProbeInterval = PROBE_INTERVAL_MIN;
            } else {
                if (_ProbeInterval < PROBE_INTERVAL_MAX) {
                    _ProbeInterval = Math.min(_ProbeInterval * 3, PROBE_INTERVAL_MAX);
                }
            }
        } catch (Exception ex) {
            LogUtils.Error(TAG, ex);
        }
        IsChecking = false;
    }

    /**
     * Runs every second on the timer thread. When the gate has paused the watcher, or the watcher
     * is running with the gate closed, it only probes; otherwise every task gets the same Calendar
     * for this tick.
     */
    private void Timer_Elapsed() {
        if (!_Running) {
            if (_GatePaused) {
                CheckEcho();
            }
            Log.d(TAG, "监控未启动！");
            return;
        }
        if (!NetworkGate.isOpen()) {
            CheckEcho();
            return;
        }

        Calendar tCalendar = Calendar.getInstance();
        for (NasFolderSync task : _watcher) {
            task.watch(tCalendar);
        }
    }

    /**
     * shutdown lets a tick in progress finish; nulling the field lets startTimer build a new
     * executor.
     */
    private void closeTimer() {
        if (_Timer != null && !_Timer.isShutdown()) {
            _Timer.shutdown();
            _Timer = null;
        }
    }

    private void startTimer() {
        if (_Timer == null) {
            _Timer = Executors.newScheduledThreadPool(1);
            // Fixed delay with no initial delay: the first tick runs at once, and each later tick
            // starts one second after the previous one ends, so ticks never overlap.
            _Timer.scheduleWithFixedDelay(this::Timer_Elapsed, 0, 1, TimeUnit.SECONDS);
        }
    }

    private void initMqtt() {
        ScmTerminal tTerminal = NavTypeRegistry.getTerminal();
        String tHost = tTerminal.getHost();

        // Drops any port, so "host:8080" becomes "host"; a colon at index 0 leaves the host
        // unchanged.
        int colonIndex = tHost.indexOf(':');
        if (colonIndex > 0) {
            tHost = tHost.substring(0, colonIndex);
        }
        _MqttManager = MqttManager.getInstance();
        // MQTT 默认端口
        _MqttManager.init(tHost, 1883, tTerminal.getTerminalCodes(), "", "");
        // Connected before loadWatcher: each folder's NasRemoteSync subscribes in Init, and a subscribe
        // made while not yet connected is dropped.
        _MqttManager.connectSync();
    }

    public void clear() {
        Log.d(TAG, "NasWatcher Clear");
        _watcher.clear();
    }

    public void close() {
        Log.d(TAG, "NasWatcher Close");
        closeTimer();
        _Running = false;
        _GatePaused = false;
        for (NasFolderSync task : _watcher) {
            task.close();
        }
    }

    /**
     * The listener and flushers are registered before MQTT connects. Tasks are only built here;
     * start starts them.
     */
    public void init() {
        Log.d(TAG, "NasWatcher Init");
        NetworkGate.addListener(_GateListener);
        // The app-data syncs re-send their pending rows whenever the gate opens.
        NasSyncFlusher.register(NasContactsSync.getInstance());
        NasSyncFlusher.register(NasSmsSync.getInstance());
        NasSyncFlusher.register(NasNotesSync.getInstance());
        NasSyncFlusher.register(NasGtdSync.getInstance());
        NasSyncFlusher.register(NasTotpSync.getInstance());
        NasSyncFlusher.start();
        initMqtt();
        loadWatcher();
    }

    /**
     * init connects MQTT synchronously, so init and start run on their own named thread to keep
     * the caller from blocking.
     */
    public void initAndStartAsync() {
        new Thread(() -> {
            init();
            start();
        }, "nas-watcher-init").start();
    }

    /**
     * Clears first, so repeated calls rebuild the list instead of adding duplicates. A config
     * whose conversion yields null is skipped, and each config is decoded before the task's Init.
     */
    public void loadWatcher() {
        _watcher.clear();
        Log.d(TAG, "loadWatcher");
        NasFileRepository tRepository = new NasFileRepository();
        List<NasCfgFolderDao> tFolders = tRepository.findFolderConfigsByTerminal(NavTypeRegistry.getTerminal().getTerminalId());
        if (tFolders != null) {
            for (NasCfgFolderDao tFolderDao : tFolders) {
                NasCfgFolderDvo tFolderDvo = NasCfgFolderDvo.fromDao(tFolderDao);
                if (tFolderDvo != null) {
                    tFolderDvo.decode();

                    NasFolderSync task = new NasFolderSync(NavTypeRegistry.getTerminal(), new NasFileRepository());
                    task.Init(tFolderDvo);

                    _watcher.add(task);
                }
            }
        }
    }

    /**
     * Clearing _Running makes each tick skip the tasks; the timer itself keeps running.
     */
    public void pause() {
        Log.d(TAG, "NasWatcher Pause");
        _Running = false;
        for (NasFolderSync task : _watcher) {
            task.pause();
        }
    }

    /**
     * Closes and removes only the first task with this folder id; returns null if none matches.
     */
    public NasFolderSync removeWatcher(long tFolderId) {
        for (int i = 0; i < _watcher.size(); i++) {
            NasFolderSync task = _watcher.get(i);
            if (task.GetFolderId() == tFolderId) {
                task.close();
                _watcher.remove(i);
                return task;
            }
        }
        return null;
    }

    /**
     * Restarts the tasks but creates no timer, so it relies on one made by an earlier start.
     */
    public void resume() {
        Log.d(TAG, "NasWatcher Resume");
        _Running = true;
        for (NasFolderSync task : _watcher) {
            task.start();
        }
    }

    public void start() {
        Log.d(TAG, "NasWatcher Start");
        _Running = true;
        startTimer();
        for (NasFolderSync task : _watcher) {
            task.start();
        }
    }
}
