/*
 * Runs audio playback as an Android service that is both bound and started, reusing one
 * MediaPlayer for every track of an in-memory playlist. A MediaSession, a media-style notification
 * and an optional bound AudioPlayerActivity mirror the player's state. Notification buttons send
 * PendingIntents back into onStartCommand, which dispatches them to the same play, pause, skip and
 * stop methods the activity reaches through the binder. playAt clears prepared and starts an
 * asynchronous prepare, and controls that check prepared do nothing until it is set again.
 * Starting playback takes audio focus, a partial wake lock, the noisy-audio receiver and
 * foreground status; pausing, stopping and errors give most of these back. The current track,
 * position and mode are written to private shared preferences so a later launch can restore them.
 */
package com.zalsafen.nas;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalsafen.adapter.AudioInfo;
import com.zalsafen.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.AudioServiceBinder;
import unnamed.CompatUtils;
import unnamed.CompletionListener;
import unnamed.FocusChangeListener;
import unnamed.GameOverRunnable;
import unnamed.NavTypeRegistry;
import unnamed.PlaybackErrorListener;
import unnamed.PlaybackReceiver;
import unnamed.PreparedListener;
import unnamed.ProgressTicker;
import unnamed.SessionCallback;
import unnamed.SleepTimerTask;

/**
 * 音频播放服务
 * <p>
 * 【架构】
 * - 服务持有 MediaPlayer、MediaSession、通知管理
 * - Activity 通过 Binder 绑定控制播放
 * - 支持后台播放、通知栏媒体控制、锁屏控制
 * <p>
 * 【播放模式】
 * - SEQUENTIAL: 顺序播放（默认）
 * - REPEAT_ALL: 列表循环
 * - REPEAT_ONE: 单曲循环
 * - SHUFFLE: 随机播放
 * <p>
 * 【定时关闭】
 * - 预设时间：按分钟倒计时
 * - 播完当前曲目：finishAfterTrack 标记
 */
public class AudioPlaybackService extends Service {
    private static final String TAG = "AudioPlaybackService";

    public static final int DEFAULT_MODE = 0;

    /** 播放模式枚举 */
    public enum PlayMode {
        /**
         * Declaration order fixes the ordinal that saveLastPlayed stores as play_mode, with
         * SEQUENTIAL as 0, so reordering these values changes what stored values mean.
         */
        SEQUENTIAL,    // 顺序播放
        REPEAT_ALL,    // 列表循环
        REPEAT_ONE,    // 单曲循环
        SHUFFLE        // 随机播放
    }

    /** IO 线程 */
    public HandlerThread ioThread;
    /**
     * Bound to ioThread's looper in onCreate, so it is null before onCreate; its thread is quit in
     * onDestroy.
     */
    public Handler ioHandler;
    /** 绑定的播放界面（用于 UI 回调） */
    public AudioPlayerActivity activity;

    /** 本地播放绑定器 */
    public final AudioServiceBinder binder = new AudioServiceBinder(this);

    /** 主线程 Handler */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ========== MediaPlayer ==========
    /** MediaPlayer 原生实例 */
    public MediaPlayer mediaPlayer;
    /** 是否已准备好 */
    public boolean prepared = false;

    // ========== 播放列表 ==========
    /** 当前播放列表 */
    public final ArrayList<AudioInfo> playlist = new ArrayList<>();
    /** 当前播放位置 */
    public int currentIndex = 0;
    /** 当前播放模式 */
    public PlayMode playMode = PlayMode.SEQUENTIAL;
    /** 随机数生成器 */
    public final Random random = new Random();

    // ========== 定时关闭 ==========
    /** 播完当前曲目后停止标记 */
    public boolean finishAfterTrack = false;
    /** 预设定时关闭时长（毫秒） */
    public long sleepTimerMillis = 0;
    /** 倒计时定时器 */
    public CountDownTimer sleepTimer;

    /** 上次保存播放记录的时间戳 */
    public long lastSaveTime = 0;

    // ========== 上次退出播放位置 ==========
    /** 待恢复的播放位置（毫秒） */
    public int startPosition = 0;
    /** MediaPlayer prepared 后是否自动播放 */
    public boolean autoStart = false;

    // ========== 播放上下文 ==========
    /** WakeLock 防止息屏断流 */
    public PowerManager.WakeLock wakeLock;
    /** 音频焦点管理器 */
    public AudioManager audioManager;
    /** Android 8.0（API 26）+ AudioFocusRequest */
    public AudioFocusRequest audioFocusRequest;
    /** 通知管理器 */
    public NotificationManager notificationManager;

    // ========== MediaSession ==========
    /** 媒体会话 */
    public MediaSessionCompat mediaSessionHolder;

    public boolean released = false;
    public boolean paused = false;
    /** 连续播放失败计数（用于限制自动跳转） */
    public int consecutiveErrors = 0;

    // ========== 广播接收器 ==========
    /** 耳机拔出事件接收器 */
    public final PlaybackReceiver noisyReceiver = new PlaybackReceiver(this, (byte) 1);
    /** 广播接收器是否已注册 */
    public boolean receiverRegistered = false;

    // ========== 通知 ==========
    /** 是否已启动前台服务 */
    public boolean foregroundStarted = false;
    // ========== 音频焦点 ==========
    /** 音频焦点变化监听器 */
    public final FocusChangeListener focusListener = new FocusChangeListener(this);

    // ================================================================
    //  Service 生命周期
    // ================================================================

    @Override
    public final IBinder onBind(Intent intent) {
        // The same binder instance is returned for every bind; onUnbind clears activity once the
        // last client has left.
        return binder;
    }

    /**
     * Creates every long-lived object once: the notification channel, the media session, the IO
     * thread, the noisy receiver and the single MediaPlayer that playAt later reuses through
     * reset. Foreground status is left for resumePlayback or the START command.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        Log.i(TAG, "音频播放服务创建");

        // Either system service may come back null, which is why later methods check these fields
        // before use.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // 创建通知渠道（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.music_notification_channel_name);
            // This channel id must match the one given to NotificationCompat.Builder in
            // buildNotification. Low importance with no sound, lights or vibration keeps frequent
            // play/pause updates silent.
            NotificationChannel channel = new NotificationChannel(
                    "audio_playback_channel", name, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.music_notification_channel_desc));
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // 初始化 MediaSession
        mediaSessionHolder = new MediaSessionCompat(this, TAG);
        // Routes media-button and transport-control events to this session. The plain new
        // Handler() binds SessionCallback to the looper of the thread running onCreate, which is
        // the main thread.
        mediaSessionHolder.setFlags(
                MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSessionHolder.setCallback(new SessionCallback(this), new Handler());
        // 激活会话（同时通知激活状态监听器）
        mediaSessionHolder.setActive(true);

        // 初始化 IO 线程
        ioThread = new HandlerThread("AudioIO");
        // start() must come before getLooper(), which returns null for a thread that is not alive.
        ioThread.start();
        ioHandler = new Handler(ioThread.getLooper());

        // 注册耳机拔出事件
        registerNoisyReceiver();

        // 创建 MediaPlayer
        mediaPlayer = new MediaPlayer();
        // Listeners are attached once here; playAt resets the same player rather than creating a
        // new one for each track.
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));

        // 启动期间先不启动前台，播放开始时再启动
    }

    /**
     * Handles the four actions that buildServiceIntent wraps into notification buttons, plus
     * START, which only enters the foreground. A null intent, a null action or an unknown action
     * falls through to the return. START_NOT_STICKY means the system does not recreate the service
     * after killing it unless new start requests are pending.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            Log.d(TAG, "收到命令: " + action);
            switch (action) {
                case "com.zalsafen.nas.audio.PREV":
                    playPrevious();
                    break;
                case "com.zalsafen.nas.audio.PLAY_PAUSE":
                    togglePlayPause();
                    break;
                case "com.zalsafen.nas.audio.NEXT":
                    playNext(false);
                    break;
                case "com.zalsafen.nas.audio.STOP":
                    stopPlayback();
                    // stopPlayback has already called stopSelf, so nothing else is done.
                    return START_NOT_STICKY;
                case "com.zalsafen.nas.audio.START":
                    // 启动前台通知，不触发播放
                    startForegroundNotification();
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Dropping the reference stops the service from touching the activity's views; every UI
        // update here checks activity for null.
        activity = null;
        return super.onUnbind(intent);
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Playback goes on after the task is swiped away because the service is not stopped here.
        Log.i(TAG, "任务被移除，服务保持运行");
        // 用户从最近任务划走时，服务继续运行（播放不受影响）
        // 不调用 stopSelf()，确保音乐继续播放
        super.onTaskRemoved(rootIntent);
    }

    /**
     * The main-thread callbacks (progress ticker, sleep timer) are cancelled first, then the
     * player, focus, wake lock, receiver, session and IO thread are released.
     */
    @Override
    public final void onDestroy() {
        Log.i(TAG, "音频播放服务销毁");
        stopProgressTicker();
        cancelSleepTimer();

        // 释放 MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes the null checks in isPlayerPlaying, getCurrentPosition and
            // pausePlayback skip the released player.
            mediaPlayer = null;
        }

        // 释放音频焦点
        abandonAudioFocus();

        // 释放 WakeLock
        releaseWakeLock();

        // 注销耳机拔出广播
        unregisterNoisyReceiver();

        // 释放 MediaSession
        if (mediaSessionHolder != null) {
            // MediaSessionCompat.release() kills the controller callbacks, detaches the session
            // callback and releases the framework session.
            mediaSessionHolder.release();
            mediaSessionHolder = null;
        }

        // 停止 IO 线程
        if (ioThread != null) {
            // quitSafely lets messages that are already due run before the looper stops.
            ioThread.quitSafely();
            ioThread = null;
        }

        // 取消通知
        if (notificationManager != null) {
            // 2001 is the id used by startForeground and updateNotification, so this removes the
            // playback notification.
            notificationManager.cancel(2001);
        }
        super.onDestroy();
    }

    // ================================================================
    //  播放流程（由 Activity 或通知命令触发）
    // ================================================================

    /**
     * 播放指定索引的歌曲
     * <p>
     * 执行完整播放流程（reset → setDataSource → prepareAsync）。
     *
     * @param index 播放列表索引
     * @param seekTo 播放前跳转的时间（毫秒，0 表示从头播放）
     * @param autoStart MediaPlayer prepared 后是否自动播放
     */
    public final void playAt(int index, int seekTo, boolean autoStart) {
        // Any out-of-range index, and every index on an empty list, is ignored without touching
        // the player.
        if (index < 0 || index >= playlist.size()) return;

        // Set before saveLastPlayed runs, because that method reads the track through
        // getCurrentAudio.
        currentIndex = index;
        AudioInfo audio = playlist.get(index);

        // 同步 UI：直接更新 Activity View
        if (activity != null) {
            // Time labels and the seek bar go back to placeholders because the real duration is
            // not known until the asynchronous prepare finishes.
            activity.currentIndex = index;
            activity.binding.songTitle.setText(audio.getTitle());
            activity.binding.songArtist.setText(audio.getArtist());
            activity.binding.tvCurrentTime.setText("0:00");
            activity.binding.tvTotalTime.setText("--:--");
            activity.binding.seekBar.setProgress(0);
            activity.playlistAdapter.setCurrentPlayingIndex(index);
            activity.binding.songList.scrollToPosition(index);
            activity.currentAudio = audio;

            // 同步收藏状态：仅远程歌曲处理收藏状态
            activity.currentSongId = audio.getId();
            if (audio.isRemote()) {
                activity.updateFavoriteIcon(false);
                activity.toggleFavorite(audio);
            } else {
                audio.setFavorites(null);  // 本地歌曲重置
                activity.updateFavoriteIcon(false);
            }
        }

        // 重置 MediaPlayer
        prepared = false;
        // prepared is cleared before reset so that togglePlayPause, getCurrentPosition and
        // isPlayerPlaying treat the player as unusable during the reset and prepare.
        stopProgressTicker();

        try {
            // reset returns the player to the idle state from any state, and setDataSource
            // requires idle.
            mediaPlayer.reset();

            if (audio.isRemote()) {
                // 远程 URL：带请求头设置数据源
                Map<String, String> headers = NavTypeRegistry.getTerminal().getHeaders();
                // Audio attributes are applied only for remote sources on API 26 and above, after
                // reset and before prepare.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioAttributes attrs = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build();
                    mediaPlayer.setAudioAttributes(attrs);
                }
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(audio.getDataSource()), headers);
            } else {
                // 本地文件：直接 setDataSource
                mediaPlayer.setDataSource(audio.getDataSource());
            }

            // 保存 autoStart 和 seekTo，在 onPrepared 时应用
            this.startPosition = seekTo;
            this.autoStart = autoStart;

            // 异步 prepare，防止阻塞主线程
            mediaPlayer.prepareAsync();

            // 更新媒体会话元数据
            updateMetadata(audio, audio.getDuration());

            // 保存播放状态（prepared 前保存，下次启动恢复）
            saveLastPlayed(0);
        } catch (IOException e) {
            // Only IOException from setDataSource is caught; it goes through handlePlaybackError
            // with both codes set to 0, including its delayed post.
            Log.w(TAG, e);
            handlePlaybackError(0, 0);
        }
    }

    /**
     * 播放/暂停切换
     * <p>
     * 如果当前正在播放则暂停，如果已暂停则恢复播放。
     */
    public final void togglePlayPause() {
        // Until the asynchronous prepare finishes, play/pause requests are ignored.
        if (!prepared) return;

        if (isPlayerPlaying(mediaPlayer)) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * 下一曲
     * <p>
     * 根据当前播放模式自动选择下一首，切换前不需要暂停播放。
     *
     * @param fromCompletion true=由播放完成触发，false=用户手动点击
     */
    public final void playNext(boolean fromCompletion) {
        // An empty playlist does nothing.
        if (playlist.isEmpty()) return;

        int nextIndex;

        // 根据播放模式计算下一首索引
        if (playMode == PlayMode.SHUFFLE && playlist.size() > 1) {
            // 随机播放：随机选择一首，排除当前歌曲
            do {
                // Re-rolls until the pick differs from currentIndex; with two tracks and
                // currentIndex 0, the result is always 1. A one-track list skips this loop, since
                // it could never pick a different index, and takes the sequential branch.
                nextIndex = random.nextInt(playlist.size());
            } while (nextIndex == currentIndex);
        } else {
            // 顺序播放 / 单曲循环（手动切换时）
            nextIndex = currentIndex + 1;
            // Past the end, for example 5 tracks, currentIndex 4, nextIndex 5: REPEAT_ALL or a
            // manual skip wraps to 0. Any other mode on completion returns without starting
            // anything.
            if (nextIndex >= playlist.size()) {
                if (playMode == PlayMode.REPEAT_ALL || !fromCompletion) {
                    nextIndex = 0; // 列表循环或手动切换回到第一首
                } else {
                    return; // 非列表循环时播完最后一首不继续
                }
            }
        }

        // The next track always starts from position 0 and plays automatically once prepared.
        playAt(nextIndex, 0, true);
    }

    /**
     * 上一曲
     * <p>
     * 当前播放位置超过 5 秒时优先回到开头，否则切换到上一首。
     */
    public final void playPrevious() {
        if (playlist.isEmpty()) return;

        // More than 5000 ms in, for example at 12,000 ms, it seeks to 0 and stays on the track. At
        // 5000 ms or less, or before prepare, it moves to the previous track.
        if (prepared && getCurrentPosition() > 5000) {
            // 当前位置超过 5 秒时，先回到歌曲开头
            if (mediaPlayer != null && prepared) {
                mediaPlayer.seekTo(0);
                updatePlaybackState();
            }
            return;
        }

        int prevIndex = currentIndex - 1;
        // Index 0 wraps to the last track in every play mode. playNext, by contrast, stops at the
        // end when driven by completion.
        if (prevIndex < 0) prevIndex = playlist.size() - 1;

        playAt(prevIndex, 0, true);
    }

    // ================================================================
    //  播放控制
    // ================================================================

    public final void pausePlayback() {
        // Does nothing unless the player is actually playing. Saves the real position, then gives
        // back the ticker, wake lock, focus and noisy receiver. Foreground status stays, and the
        // notification is rebuilt so it shows the play button.
        if (prepared && mediaPlayer != null && isPlayerPlaying(mediaPlayer)) {
            mediaPlayer.pause();
            saveLastPlayed(mediaPlayer.getCurrentPosition());
            stopProgressTicker();
            releaseWakeLock();
            abandonAudioFocus();
            unregisterNoisyReceiver();
            notifyActivityUpdate();
            updatePlaybackState();
            updateNotification();
        }
    }

    public final void resumePlayback() {
        // Needs a prepared player; the focus request comes before start, so audio never plays
        // without focus.
        if (!prepared || mediaPlayer == null) return;

        // 音频焦点：请求后才能播放
        if (audioManager != null) {
            int focusResult;
            // A fresh AudioFocusRequest is built on each resume and kept in the field so that
            // abandonAudioFocus can hand back the same object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(attrs)
                        .setOnAudioFocusChangeListener(focusListener)
                        .setWillPauseWhenDucked(false)
                        .build();
                focusResult = audioManager.requestAudioFocus(audioFocusRequest);
            } else {
                //noinspection deprecation
                focusResult = audioManager.requestAudioFocus(focusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
            // Any result other than granted leaves the player stopped; nothing is retried here.
            if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.w(TAG, "无法获得音频焦点，无法恢复播放");
                return;
            }
            // 焦点已获得，允许播放
        } else {
            // A missing AudioManager also blocks playback.
            Log.w(TAG, "无法获得音频焦点，无法恢复播放");
            return;
        }

        mediaPlayer.start();
        // Removing before posting keeps at most one pending ticker even if resume runs while one
        // is scheduled; the first tick comes after 500 ms.
        mainHandler.removeCallbacks(progressTicker);
        mainHandler.postDelayed(progressTicker, 500);
        // The wake lock, receiver and foreground status are taken only after start, mirroring what
        // pausePlayback gives back.
        acquireWakeLock();
        registerNoisyReceiver();
        startForegroundNotification();
        notifyActivityUpdate();
        updatePlaybackState();
        updateNotification();
    }

    /**
     * Unlike pause, this empties the playlist, sets currentIndex to -1, wipes the saved state,
     * leaves the foreground with the notification removed and stops the service.
     */
    public final void stopPlayback() {
        stopProgressTicker();
        cancelSleepTimer();

        if (mediaPlayer != null) {
            if (isPlayerPlaying(mediaPlayer)) {
                mediaPlayer.pause();
            }
            // pause comes first only when playing; reset then returns the player to idle from
            // either state, and prepared follows it.
            mediaPlayer.reset();
            prepared = false;
        }

        playlist.clear();
        // -1 makes getCurrentAudio return null, so buildNotification and saveLastPlayed see no
        // track.
        currentIndex = -1;
        abandonAudioFocus();
        releaseWakeLock();
        unregisterNoisyReceiver();

        // saveLastPlayed could not undo this afterwards, because there is no current track left
        // for it to write.
        clearLastPlayed();

        // 更新 MediaSession 为停止状态
        updatePlaybackState();

        // 停止前台服务并移除通知
        stopForeground(STOP_FOREGROUND_REMOVE);
        // Reset so that a later startForegroundNotification call in this instance enters the
        // foreground again.
        foregroundStarted = false;
        stopSelf();
    }

    /**
     * 从播放列表中移除指定索引的歌曲
     * <p>
     * 移除当前播放的歌曲时自动切换到相邻歌曲；列表为空时停止播放。
     *
     * @param index 要移除的播放列表索引
     */
    public final void removeAt(int index) {
        // An out-of-range index is ignored.
        if (index < 0 || index >= playlist.size()) return;

        boolean isCurrent = (index == currentIndex);
        // Captured before any reset, since reset clears prepared and isPlayerPlaying would then
        // report false.
        boolean wasPlaying = prepared && isPlayerPlaying(mediaPlayer);

        // 如果移除的是当前歌曲，先停止播放
        if (isCurrent && mediaPlayer != null) {
            if (isPlayerPlaying(mediaPlayer)) {
                mediaPlayer.pause();
            }
            mediaPlayer.reset();
            prepared = false;
            stopProgressTicker();
        }

        // After removal every later track shifts down one index, which the currentIndex changes
        // below account for.
        playlist.remove(index);

        if (isCurrent) {
            if (playlist.isEmpty()) {
                // 列表空了，停止播放
                currentIndex = -1;
                // When the list becomes empty the saved state is cleared and the UI and session
                // are refreshed, but the service is not stopped and foreground status is kept.
                clearLastPlayed();
                syncPlaylist();
                notifyActivityUpdate();
                updatePlaybackState();
                updateNotification();
                releaseWakeLock();
                abandonAudioFocus();
            } else {
                // The track that slid into the removed slot becomes current, or the new last track
                // when the last one was removed. With 4 tracks, removing current 3 gives 2;
                // removing current 1 gives 1.
                currentIndex = Math.min(index, playlist.size() - 1);
                // Synced before playAt, so the activity's list already holds the shifted indices
                // that playAt scrolls to.
                syncPlaylist();
                // 播放相邻歌曲（之前在播放时自动开始）
                playAt(currentIndex, 0, wasPlaying);
            }
        } else {
            // 移除的不是当前歌曲，调整 currentIndex
            if (index < currentIndex) {
                // For example, with currentIndex 3, removing index 1 moves the current track to 2;
                // removals after the current track leave it unchanged.
                currentIndex--;
            }
            syncPlaylist();
        }
    }

    /**
     * 同步播放列表到 Activity（直接更新 View）
     */
    public final void syncPlaylist() {
        // Without a bound activity there is nothing to sync.
        if (activity == null) return;
        // The activity's list is cleared and refilled from the service's list on each call, then
        // the adapter, count label and highlighted row are refreshed.
        List<AudioInfo> snapshot = Collections.unmodifiableList(playlist);
        int index = currentIndex;
        activity.playlist.clear();
        activity.playlist.addAll(snapshot);
        activity.currentIndex = index;
        // 直接同步 View
        activity.playlistAdapter.setSongs(activity.playlist);
        activity.binding.playlistCount.setText(activity.getString(R.string.music_count_format, activity.playlist.size()));
        activity.playlistAdapter.setCurrentPlayingIndex(index);

        // 如果列表已清空，清空当前 UI 显示并关闭界面
        if (activity.playlist.isEmpty()) {
            // An empty list blanks the player UI and finishes the activity.
            activity.binding.songTitle.setText("");
            activity.binding.songArtist.setText("");
            activity.binding.tvCurrentTime.setText("0:00");
            activity.binding.tvTotalTime.setText("--:--");
            activity.binding.seekBar.setProgress(0);
            activity.binding.seekBar.setMax(0);
            activity.updatePlayPauseIcon();
            activity.finish();
        }
    }

    /**
     * 获取 MediaPlayer 当前播放位置
     *
     * @return 当前播放位置（毫秒），未准备好时返回 0
     */
    public final int getCurrentPosition() {
        // Returns 0 until prepared, because reading the position of an idle or preparing player is
        // not valid.
        return (mediaPlayer != null && prepared) ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 获取当前播放歌曲
     *
     * @return 当前 AudioInfo，无歌曲时返回 null
     */
    public final AudioInfo getCurrentAudio() {
        // Returns null for -1, which stopPlayback and an emptying removeAt set, and for any index
        // beyond a shrunk list.
        if (currentIndex >= 0 && currentIndex < playlist.size()) {
            return playlist.get(currentIndex);
        }
        return null;
    }

    /**
     * 判断 MediaPlayer 是否正在播放
     */
    public final boolean isPlayerPlaying(MediaPlayer player) {
        // prepared is checked first so isPlaying is never asked of an idle or preparing player.
        if (player == null || !prepared) return false;
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            // Any state error is logged and reported as not playing instead of propagating.
            Log.w(TAG, "isPlaying() called in illegal state", e);
            return false;
        }
    }

    /**
     * 判断当前是否正在播放
     */
    public final boolean isPlaying2() {
        // prepared is checked again inside isPlayerPlaying, so this reduces to that call on
        // mediaPlayer.
        return prepared && isPlayerPlaying(mediaPlayer);
    }

    // ================================================================
    //  进度条定时更新
    // ================================================================

    public final ProgressTicker progressTicker = new ProgressTicker(this, (byte) 1);

    /**
     * Only cancels the pending post on mainHandler; resumePlayback is where the ticker is posted.
     */
    public final void stopProgressTicker() {
        mainHandler.removeCallbacks(progressTicker);
    }

    // ================================================================
    //  Activity UI 同步
    // ================================================================

    public final void notifyActivityUpdate() {
        // Without a bound activity, state changes only reach the session and notification.
        if (activity != null) activity.updatePlayPauseIcon();
    }

    // ================================================================
    //  WakeLock 管理
    // ================================================================

    public final void acquireWakeLock() {
        // A new lock object is made only when none is held. It is not reference counted, so one
        // release frees it however often it was acquired. The timeout of 2 * 60 * 60 * 1000 =
        // 7,200,000 ms lets it lapse on its own after two hours.
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AudioPlayback::WakeLock");
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(2 * 60 * 60 * 1000L);
                LogUtils.Debug(TAG, "WakeLock已获取");
            }
        }
    }

    public final void releaseWakeLock() {
        // The isHeld check turns calls made while no lock is held, including after the timeout,
        // into no-ops.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            LogUtils.Debug(TAG, "WakeLock已释放");
        }
    }

    // ================================================================
    //  音频焦点
    // ================================================================

    public final void abandonAudioFocus() {
        // On API 26 and above, the request built in resumePlayback must be passed back, and
        // nulling it makes repeated calls no-ops. Below 26, focus is abandoned by listener, even
        // when it was never requested.
        if (audioManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
                audioFocusRequest = null;
            }
        } else {
            //noinspection deprecation
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    // ================================================================
    //  耳机拔出检测
    // ================================================================

    public final void registerNoisyReceiver() {
        // The flag makes repeated calls harmless: onCreate registers once, and resumePlayback
        // registers again after a pause has unregistered.
        if (receiverRegistered) return;
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // ContextCompat picks the right registerReceiver form for the running API level.
        ContextCompat.registerReceiver(this, noisyReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
    }

    public final void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // hence the flag.
            unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    // ================================================================
    //  播放状态恢复
    // ================================================================

    public final void saveLastPlayed(int position) {
        // With no current track nothing is written. apply() commits in memory at once and writes
        // to disk in the background.
        AudioInfo current = getCurrentAudio();
        if (current == null) return;
        lastSaveTime = System.currentTimeMillis();
        SharedPreferences sp = getSharedPreferences("scm_last_play", Context.MODE_PRIVATE);
        sp.edit()
                .putBoolean("is_remote", current.isRemote())
                .putLong("res_id", current.getId())
                .putString("path", current.getDataSource())
                .putInt("position", position)
                .putInt("play_mode", playMode.ordinal())
                .apply();
    }

    /**
     * 清除持久化播放数据
     * <p>
     * 停止播放或列表清空时调用。
     */
    public final void clearLastPlayed() {
        // Removes every key in the scm_last_play file, not just the ones saveLastPlayed writes.
        lastSaveTime = 0;
        SharedPreferences sp = getSharedPreferences("scm_last_play", Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    // ================================================================
    //  MediaSession 状态更新
    // ================================================================

    public final void updateMetadata(AudioInfo audio, long duration) {
        // Nothing is set without a session or a track.
        if (mediaSessionHolder == null || audio == null) return;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, audio.getTitle());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audio.getArtist());
        // 时长键只允许 long 类型（Builder.putLong 检查键类型）
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        // Title, artist and duration are the only keys, so any other metadata from earlier tracks
        // is replaced.
        MediaMetadataCompat metadata = builder.build();
        // 会话把兼容元数据转换为框架 MediaMetadata
        mediaSessionHolder.setMetadata(metadata);
    }

    /**
     * Playing maps to STATE_PLAYING at speed 1.0. Prepared but not playing maps to STATE_PAUSED,
     * and not prepared (during prepare, after an error or after stop) maps to STATE_NONE, both at
     * speed 0. The elapsedRealtime timestamp lets controllers advance the position while playing.
     */
    public final void updatePlaybackState() {
        if (mediaSessionHolder == null) return;
        long pos = getCurrentPosition();
        boolean playing = isPlaying2();
        int state = playing ? PlaybackState.STATE_PLAYING
                : (prepared ? PlaybackState.STATE_PAUSED : PlaybackState.STATE_NONE);
        float speed = playing ? 1.0f : 0.0f;
        long updateTime = SystemClock.elapsedRealtime();

        // The same set of actions is advertised in every state.
        PlaybackStateCompat pbState = new PlaybackStateCompat.Builder()
                .setState(state, pos, speed, updateTime)
                .setActions(PlaybackState.ACTION_PLAY_PAUSE |
                        PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE |
                        PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackState.ACTION_SEEK_TO | PlaybackState.ACTION_STOP)
                .build();
        // setPlaybackState notifies the registered controller callbacks and hands the converted
        // framework PlaybackState to the session.
        mediaSessionHolder.setPlaybackState(pbState);
    }

    // ================================================================
    //  通知管理
    // ================================================================

    public final void updateNotification() {
        // Posts only after foreground has begun, so pausing or errors before the first play post
        // nothing. Id 2001 updates the foreground notification in place.
        if (notificationManager != null && foregroundStarted) {
            notificationManager.notify(2001, buildNotification());
        }
    }

    public final void startForegroundNotification() {
        // Once foregroundStarted is set, further calls return at once until stopPlayback clears
        // the flag.
        if (foregroundStarted) return;
        // 仅 Android 10+ 以媒体播放类型启动前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Notification notification = buildNotification();
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    : 0;
            // On API 29 and above the notification is posted together with the media-playback
            // service type.
            CompatUtils.startForegroundCompat(this, notification, type);
        } else {
            // Android 8 and 9 start the service with startForegroundService too, so it must enter the
            // foreground there as well, only without a service type.
            startForeground(2001, buildNotification());
        }
        foregroundStarted = true;
    }

    public final Notification buildNotification() {
        // Without a current track, the title falls back to a string resource and the artist is
        // empty.
        AudioInfo current = getCurrentAudio();
        String title = current != null ? current.getTitle() : getString(R.string.music_notification_title);
        String artist = current != null ? current.getArtist() : "";
        // Read once, so the play/pause button reflects the state at build time and needs another
        // updateNotification call after each change.
        boolean playing = isPlaying2();

        // 点击通知打开播放界面
        Intent openIntent = new Intent(this, AudioPlayerActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing AudioPlayerActivity back to the top instead
        // of stacking a new one.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent openPendingIntent = PendingIntent.getActivity(
                this, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 上一首
        PendingIntent prevIntent = buildServiceIntent(1, "com.zalsafen.nas.audio.PREV");

        // 播放/暂停
        PendingIntent playPauseIntent = buildServiceIntent(2, "com.zalsafen.nas.audio.PLAY_PAUSE");

        // 下一首
        PendingIntent nextIntent = buildServiceIntent(3, "com.zalsafen.nas.audio.NEXT");

        // 关闭
        PendingIntent stopIntent = buildServiceIntent(4, "com.zalsafen.nas.audio.STOP");

        // This channel id must equal the one created in onCreate.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "audio_playback_channel");
        builder.setContentTitle(title);
        builder.setContentText(artist);
        builder.setSmallIcon(R.drawable.ic_player_music_note);
        builder.setContentIntent(openPendingIntent);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setCategory(Notification.CATEGORY_TRANSPORT);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setSilent(true);
        builder.setColor(ContextCompat.getColor(this, R.color.player_primary));
        // Actions are added in the order prev, play/pause, next, close;
        // setShowActionsInCompactView(0, 1, 2) below depends on that order.
        builder.addAction(R.drawable.ic_player_prev, getString(R.string.music_prev), prevIntent);

        // The icon and label change with the state, but both variants send the same PLAY_PAUSE
        // toggle.
        if (playing) {
            builder.addAction(R.drawable.ic_player_pause, getString(R.string.music_pause), playPauseIntent);
        } else {
            builder.addAction(R.drawable.ic_player_play, getString(R.string.music_play), playPauseIntent);
        }
        builder.addAction(R.drawable.ic_player_next, getString(R.string.music_next), nextIntent);
        builder.addAction(R.drawable.ic_player_close, getString(R.string.music_close), stopIntent);

        // 媒体样式：关联会话并在紧凑视图中显示前三个按钮
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        if (mediaSessionHolder != null) {
            // The token ties the notification to the session, so system media controls can drive
            // it through SessionCallback.
            style.setMediaSession(mediaSessionHolder.getSessionToken());
        }
        style.setShowActionsInCompactView(0, 1, 2);
        builder.setStyle(style);

        return builder.build();
    }

    /**
     * Request codes 1 to 4 and distinct actions keep each button's PendingIntent separate; tapping
     * one delivers its action to onStartCommand.
     */
    public final PendingIntent buildServiceIntent(int requestCode, String action) {
        Intent intent = new Intent(this, AudioPlaybackService.class);
        intent.setAction(action);
        return PendingIntent.getService(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // ================================================================
    //  定时关闭
    // ================================================================

    /** 启动定时器 */
    public final void startSleepTimer(int minutes) {
        // 如果已有定时器，先取消
        cancelSleepTimer();
        // A minute-based timer replaces the play-to-end-of-track mode.
        finishAfterTrack = false;
        // For example, 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms; the long literals keep the
        // product out of int overflow.
        sleepTimerMillis = minutes * 60L * 1000L;
        // CountDownTimer.start() returns the timer itself, so the field holds the running instance
        // for cancelSleepTimer.
        sleepTimer = new SleepTimerTask(this, sleepTimerMillis).start();
        notifySleepTimer();
    }

    /** 取消定时 */
    public final void cancelSleepTimer() {
        // Also resets finishAfterTrack and the duration and tells the activity, so both kinds of
        // sleep timer end here.
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        finishAfterTrack = false;
        sleepTimerMillis = 0;
        notifySleepTimer();
    }

    /**
     * 通知 Activity 更新定时器 UI 显示
     */
    public final void notifySleepTimer() {
        // Without a bound activity, timer changes are not shown anywhere.
        if (activity != null) activity.updateTimerText(sleepTimerMillis, finishAfterTrack);
    }

    /**
     * 播放失败错误处理
     * <p>
     * 显示错误提示，若当前不是列表最后一首则延迟后自动跳转。
     *
     * @param what  MediaPlayer 错误类型
     * @param extra MediaPlayer 错误附加码
     */
    public final void handlePlaybackError(int what, int extra) {
        // Handles both caught data-source failures and player errors passed in with their codes.
        Log.w(TAG, "MediaPlayer error: what=" + what + " extra=" + extra);
        // 标记为未准备
        prepared = false;
        // Releases the ticker, receiver and wake lock; audio focus and foreground status are left
        // unchanged.
        stopProgressTicker();
        unregisterNoisyReceiver();
        releaseWakeLock();

        // 显示错误提示（Activity 存在时）
        if (activity != null) {
            Log.w("AudioPlayerActivity", "MediaPlayer error: what=" + what + " extra=" + extra);
            // The error text is shown only while an activity is bound.
            activity.showErrorText(activity.getString(R.string.music_play_error));
        }
        notifyActivityUpdate();
        updatePlaybackState();
        updateNotification();

        // 延迟自动跳转（连续失败达到上限时停止）
        if (!playlist.isEmpty() && currentIndex < playlist.size() - 1) {
            // A delayed post is scheduled only when the failed track is not the last. The counter
            // rises with each such error, so the first and second errors post and the third
            // returns; failures on the last track neither count nor post.
            consecutiveErrors++;
            if (consecutiveErrors >= 3) {
                Log.w(TAG, "连续播放失败达到上限，停止自动跳转");
                return;
            }
            GameOverRunnable gameOverRunnable = new GameOverRunnable(this, (byte) 9);
            // Runs on the main thread after 1000 ms.
            mainHandler.postDelayed(gameOverRunnable, 1000);
        }
    }

}
