/*
 * Audio player screen: builds its view binding by hand, picks a song source, and starts and binds
 * a playback service. onCreate chooses the source in order: a remote resource id from the launch
 * parameter, then a local file path, then the last-play record in the "scm_last_play" preferences.
 * Remote ids go through loadRemoteFile's async request, and local paths go to a UiTask on a new
 * thread. startPlayback snapshots the restored index, position and playing flag into the start*
 * fields, then starts the service and binds it through serviceConnection. The playlist,
 * currentIndex, currentSongId, playbackService and bound are shared with the helper listeners,
 * callbacks and the service.
 */
package com.zalsafen.nas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.adapter.AudioInfo;
import com.zalsafen.adapter.AudioPlayerAdapter;
import com.zalsafen.nas.dto.app.NasAppMusicDetailDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ActivityAudioPlayerBinding;
import unnamed.AlertDialogBuilder;
import unnamed.AudioPlayerHolder;
import unnamed.AudioSongListener;
import unnamed.DeleteConfirmListener;
import unnamed.ErrorReporter;
import unnamed.FavoritesCallback;
import unnamed.GestureListener;
import unnamed.PlayerClickListener;
import unnamed.PlayerSeekBarListener;
import unnamed.UiTask;
import unnamed.ViewFinder;

public class AudioPlayerActivity extends ScmActivity {

    private static final String TAG = "AudioPlayerActivity";

    public static final int stateIdle = 0;

    /**
     * Stays null unless every required view is found in onCreate; onCreate reports the missing
     * view and returns before any listener is attached.
     */
    public ActivityAudioPlayerBinding binding;

    public final ArrayList<AudioInfo> playlist = new ArrayList<>(); // 歌单
    public AudioPlayerAdapter playlistAdapter; // 歌单适配器
    public int currentIndex = 0; // 当前播放索引
    public AudioInfo currentAudio; // 当前播放音乐
    /**
     * Cleared to null in onDestroy after unbinding; updatePlayPauseIcon, onCreateOptionsMenu,
     * onSaveInstanceState and the delete menu action all check it for null first.
     */
    public AudioPlaybackService playbackService; // 播放服务
    /**
     * onDestroy unbinds only while this is true and resets it to false, so it must be true only
     * when a binding exists.
     */
    public boolean bound = false;
    public boolean autoPlay = true;

    /**
     * Persisted as an ordinal in instance state and read back by ordinal from both instance state
     * and preferences.
     */
    public AudioPlaybackService.PlayMode playMode = AudioPlaybackService.PlayMode.SEQUENTIAL;
    /**
     * Guards showPlaylist and hidePlaylist so repeated calls do nothing, and decides how
     * dispatchTouchEvent routes touches to the gesture detector.
     */
    public boolean playlistVisible = false;

    public GestureDetector gestureDetector;
    /**
     * Null until the options menu is created; updateTimerText does nothing while it is null.
     */
    public TextView timerText; // 定时器文本控件

    // 当前歌曲ID
    public long currentSongId;
    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity is started, as the result API requires.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new AudioPlayerHolder(this));
    public boolean userSeeking = false;
    /**
     * startIndex, startPosition and startPlaying are filled only by startPlayback from
     * currentIndex, savedPosition and wasPlaying.
     */
    public int startIndex = 0;
    public int startPosition = 0;
    public boolean startPlaying = false;
    /**
     * Comes from saved instance state or from the last-play preferences; it defaults to 0.
     */
    public int savedPosition = 0;

    public boolean wasPlaying = false;

    /**
     * 格式化时间显示
     */
    public static String formatTime(int millis) {
        // Integer division truncates partial seconds, e.g. 3725999 ms gives 3725 s, which is 1 h,
        // 2 min, 5 s, formatted as "1:02:05". 65000 ms has no hours and gives "1:05". Locale.US
        // keeps the digits ASCII.
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        } else {
            return String.format(Locale.US, "%d:%02d", minutes, secs);
        }
    }

    /**
     * 确认删除对话框
     */
    public final void confirmDelete(int position) {
        // An out-of-range position returns silently, so callers may pass any index.
        boolean isValidIndex = position >= 0 && position < playlist.size();
        if (!isValidIndex) {
            return;
        }
        AudioInfo audio = playlist.get(position);
        // Remote songs are never offered for deletion; an error text is shown instead of the
        // confirmation dialog.
        if (audio.isRemote()) {
            showErrorText(getString(R.string.music_delete_failed));
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.music_delete_confirm_title);
            builder.params.message = getString(R.string.music_delete_confirm_message, audio.getTitle());
            // The position is captured in the listener, and the cancel button has no listener, so
            // it only dismisses the dialog.
            builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, position))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * 创建本地AudioInfo对象
     */
    public final AudioInfo createLocalAudioInfo(File file) {
        String title = file.getName();
        int dotIndex = title.lastIndexOf('.');
        // Requiring dotIndex > 0 keeps names that start with a dot intact, e.g. ".mp3" stays
        // ".mp3", while "song.live.mp3" becomes "song.live".
        boolean hasExtension = dotIndex > 0;
        if (hasExtension) {
            title = title.substring(0, dotIndex);
        }
        String artist = getString(R.string.music_unknown_artist);
        // Local entries get id 0L and the localized unknown-artist label, with the absolute path
        // as the file location.
        return new AudioInfo(0L, title, artist, file.getAbsolutePath(), false);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        View playlistPanel = binding.songList;
        // The gesture detector is filtered only while the playlist is both flagged visible and
        // actually laid out as visible.
        boolean isPlaylistVisible = playlistVisible && playlistPanel.getVisibility() == View.VISIBLE;
        if (isPlaylistVisible) {
            int[] location = new int[2];
            playlistPanel.getLocationOnScreen(location);
            float x = ev.getRawX();
            float y = ev.getRawY();
            // Compares raw screen coordinates with the panel's on-screen rectangle. With the panel
            // at (0, 800), 1080 wide and 1000 high, a touch at y = 1900 is outside and reaches the
            // detector, while a touch at y = 1200 is inside and does not.
            boolean isTouchInside = x >= location[0] && x <= location[0] + playlistPanel.getWidth()
                    && y >= location[1] && y <= location[1] + playlistPanel.getHeight();
            // 只有在歌单区域外才传递事件给手势检测器
            if (!isTouchInside) {
                gestureDetector.onTouchEvent(ev);
            }
        } else {
            gestureDetector.onTouchEvent(ev);
        }
        // The event always goes on to the normal view dispatch; the detector only observes it, so
        // list scrolling and button clicks keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent because the root is passed to setContentView only after every
        // child view is confirmed.
        View root = getLayoutInflater().inflate(R.layout.activity_audio_player, null, false);
        // 记录当前查找的视图ID，查找失败时用于报错
        int missingId = R.id.album_art;
        bindViews:
        {
            // album_art is only checked for presence and is not kept in the binding.
            if ((FrameLayout) ViewFinder.findChildViewById(R.id.album_art, root) == null) {
                break bindViews;
            }
            missingId = R.id.album_art_container;
            FrameLayout albumArtContainer = (FrameLayout) ViewFinder.findChildViewById(R.id.album_art_container, root);
            if (albumArtContainer == null) {
                break bindViews;
            }
            missingId = R.id.btn_favorite;
            ImageButton btnFavorite = (ImageButton) ViewFinder.findChildViewById(R.id.btn_favorite, root);
            if (btnFavorite == null) {
                break bindViews;
            }
            missingId = R.id.btn_next;
            ImageButton btnNext = (ImageButton) ViewFinder.findChildViewById(R.id.btn_next, root);
            if (btnNext == null) {
                break bindViews;
            }
            missingId = R.id.btn_play_mode;
            ImageButton btnPlayMode = (ImageButton) ViewFinder.findChildViewById(R.id.btn_play_mode, root);
            if (btnPlayMode == null) {
                break bindViews;
            }
            missingId = R.id.btn_play_pause;
            ImageButton btnPlayPause = (ImageButton) ViewFinder.findChildViewById(R.id.btn_play_pause, root);
            if (btnPlayPause == null) {
                break bindViews;
            }
            missingId = R.id.btn_prev;
            ImageButton btnPrev = (ImageButton) ViewFinder.findChildViewById(R.id.btn_prev, root);
            if (btnPrev == null) {
                break bindViews;
            }
            missingId = R.id.drag_handle_close;
            FrameLayout dragHandleClose = (FrameLayout) ViewFinder.findChildViewById(R.id.drag_handle_close, root);
            if (dragHandleClose == null) {
                break bindViews;
            }
            missingId = R.id.drag_handle_open;
            FrameLayout dragHandleOpen = (FrameLayout) ViewFinder.findChildViewById(R.id.drag_handle_open, root);
            if (dragHandleOpen == null) {
                break bindViews;
            }
            LinearLayout rootLayout = (LinearLayout) root;
            missingId = R.id.player_panel;
            LinearLayout playerPanel = (LinearLayout) ViewFinder.findChildViewById(R.id.player_panel, root);
            if (playerPanel == null) {
                break bindViews;
            }
            missingId = R.id.playlist_container;
            LinearLayout playlistContainer = (LinearLayout) ViewFinder.findChildViewById(R.id.playlist_container, root);
            if (playlistContainer == null) {
                break bindViews;
            }
            missingId = R.id.playlist_count;
            TextView playlistCount = (TextView) ViewFinder.findChildViewById(R.id.playlist_count, root);
            if (playlistCount == null) {
                break bindViews;
            }
            missingId = R.id.seek_bar;
            AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewFinder.findChildViewById(R.id.seek_bar, root);
            if (seekBar == null) {
                break bindViews;
            }
            missingId = R.id.song_artist;
            TextView songArtist = (TextView) ViewFinder.findChildViewById(R.id.song_artist, root);
            if (songArtist == null) {
                break bindViews;
            }
            missingId = R.id.song_list;
            RecyclerView songList = (RecyclerView) ViewFinder.findChildViewById(R.id.song_list, root);
            if (songList == null) {
                break bindViews;
            }
            missingId = R.id.song_title;
            TextView songTitle = (TextView) ViewFinder.findChildViewById(R.id.song_title, root);
            if (songTitle == null) {
                break bindViews;
            }
            missingId = R.id.tv_current_time;
            TextView currentTime = (TextView) ViewFinder.findChildViewById(R.id.tv_current_time, root);
            if (currentTime == null) {
                break bindViews;
            }
            missingId = R.id.tv_total_time;
            TextView totalTime = (TextView) ViewFinder.findChildViewById(R.id.tv_total_time, root);
            if (totalTime == null) {
                break bindViews;
            }
            // Reached only when no lookup broke out of the block; this is the single place binding
            // is assigned.
            binding = new ActivityAudioPlayerBinding(rootLayout, albumArtContainer, btnFavorite, btnNext,
                    btnPlayMode, btnPlayPause, btnPrev, dragHandleClose, dragHandleOpen, playerPanel,
                    playlistContainer, playlistCount, seekBar, songArtist, songList, songTitle, currentTime,
                    totalTime);
        }
        // The block leaves binding null on any missing view. The content view is then never set
        // and nothing below runs.
        if (binding == null) {
            ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            return;
        }
        setContentView(root);

        Intent intent = getIntent();
        boolean isSecret = intent.getBooleanExtra("scm_extra_secret", false);
        // FLAG_SECURE prevents screenshots and display on non-secure screens for items opened as
        // secret.
        if (isSecret) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The restored values feed startPlayback and the UI; the mode ordinal indexes
        // PlayMode.values() directly.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("current_index", 0);
            currentSongId = savedInstanceState.getLong("current_song_id", 0L);
            savedPosition = savedInstanceState.getInt("position", 0);
            wasPlaying = savedInstanceState.getBoolean("is_playing", false);
            int modeOrdinal = savedInstanceState.getInt("play_mode", 0);
            playMode = AudioPlaybackService.PlayMode.values()[modeOrdinal];
            boolean visible = savedInstanceState.getBoolean("playlist_visible", false);
            if (visible) {
                showPlaylist();
            }
        }

        // The same listener class serves each control, and the byte code selects the action. Code
        // 7 is used for the timer menu view in onCreateOptionsMenu.
        binding.btnPlayPause.setOnClickListener(new PlayerClickListener(this, (byte) 0));
        binding.btnPrev.setOnClickListener(new PlayerClickListener(this, (byte) 1));
        binding.btnNext.setOnClickListener(new PlayerClickListener(this, (byte) 2));
        binding.btnPlayMode.setOnClickListener(new PlayerClickListener(this, (byte) 3));
        binding.btnFavorite.setOnClickListener(new PlayerClickListener(this, (byte) 4));
        binding.dragHandleOpen.setOnClickListener(new PlayerClickListener(this, (byte) 5));
        binding.dragHandleClose.setOnClickListener(new PlayerClickListener(this, (byte) 6));
        binding.seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this, (byte) 0));

        // The adapter is given the activity's own playlist list, and the count label starts from
        // that list's current size.
        this.playlistAdapter = new AudioPlayerAdapter(this);
        this.playlistAdapter.setOnSongActionListener(new AudioSongListener(this));

        binding.songList.setLayoutManager(new LinearLayoutManager(this));
        binding.songList.setAdapter(this.playlistAdapter);
        this.playlistAdapter.setSongs(playlist);

        binding.playlistCount.setText(getString(R.string.music_count_format, playlist.size()));
        updatePlayModeIcon();

        ((ViewGroup) binding.playerPanel.getParent()).getLayoutTransition().enableTransitionType(android.animation.LayoutTransition.CHANGING);

        // Receives touches from dispatchTouchEvent rather than from a view listener.
        gestureDetector = new GestureDetector(this, new GestureListener(this, (byte) 0));

        // A valid id from the launch parameter takes priority over every other source; the text
        // path and the saved last-play record are tried only when it is invalid.
        long id = getLongParam();
        currentSongId = id;
        if (!ScmUtils.isValidId(id)) {
            String path = getTextParam(null);
            if (TextUtils.isNullOrBlank(path)) {
                SharedPreferences prefs = getSharedPreferences("scm_last_play", MODE_PRIVATE);
                boolean isRemote = prefs.getBoolean("is_remote", false);
                savedPosition = prefs.getInt("position", 0);
                int modeIndex = prefs.getInt("play_mode", 0);
                // The stored mode index is range-checked, so a bad stored value keeps the current
                // mode instead of throwing.
                if (modeIndex >= 0 && modeIndex < AudioPlaybackService.PlayMode.values().length) {
                    playMode = AudioPlaybackService.PlayMode.values()[modeIndex];
                }
                if (isRemote) {
                    long resId = prefs.getLong("res_id", 0);
                    if (ScmUtils.isValidId(resId)) {
                        currentSongId = resId;
                        // A resumed item is marked as playing so playback continues once it loads.
                        // savedPosition was already read above.
                        wasPlaying = true;
                        loadRemoteFile(resId);
                        return;
                    }
                } else {
                    String localPath = prefs.getString("path", null);
                    // A stored local path is used only if the file still exists; otherwise control
                    // falls through to the load-failed error.
                    if (!TextUtils.isNullOrBlank(localPath) && new File(localPath).exists()) {
                        wasPlaying = true;
                        new Thread(
                                new UiTask(this, localPath, (byte) 22)).start();
                        return;
                    }
                }
                // Reached when the last-play record names no usable remote id or local file; the
                // activity stays open and shows the error.
                Log.d(TAG, "无效的请求参数！");
                showErrorText(getString(R.string.music_load_failed));
                return;
            }
            // An unsupported format closes the activity, unlike the missing-parameter case above,
            // which keeps it open.
            if (!FileUtils.isAudioFile(path)) {
                Log.d(TAG, "不支持的音频格式：" + path);
                showErrorText(getString(R.string.error_unsupported_audio_format));
                finish();
                return;
            }
            // Local files are handled off the main thread by a UiTask with the same code used for
            // the resumed local path.
            new Thread(new UiTask(this, path, (byte) 22)).start();
            return;
        }
        loadRemoteFile(currentSongId);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_audio_player, menu);
        // The timer item's action view carries the countdown text, and both lookups are
        // null-checked so a menu without them still inflates.
        MenuItem timerMenuItem = menu.findItem(R.id.action_timer);

        final View actionView;
        final TextView timerTextView;

        if (timerMenuItem != null) {
            actionView = timerMenuItem.getActionView();
            if (actionView != null) {
                timerTextView = actionView.findViewById(R.id.timer_action_text);
                if (timerTextView != null) {
                    timerText = timerTextView;
                }
                actionView.setOnClickListener(new PlayerClickListener(this, (byte) 7));
            }
        }

        // The text starts from the service's timer state when the service is bound, otherwise it
        // shows the plain timer label.
        if (playbackService != null) {
            updateTimerText(playbackService.sleepTimerMillis, playbackService.finishAfterTrack);
        } else {
            updateTimerText(0L, false);
        }

        return true;
    }

    /**
     * 更新定时器文本
     */
    public final void updateTimerText(long remainingMillis, boolean isActive) {
        if (timerText == null) {
            return;
        }
        // The finish-after-track flag takes priority over any remaining time.
        if (isActive) {
            timerText.setText(R.string.music_timer_menu_active_current);
        } else if (remainingMillis > 0) {
            // Minutes are not wrapped into hours, e.g. 125000 ms gives 125 s, which shows "2:05",
            // and 7200000 ms shows "120:00".
            int totalSeconds = (int) (remainingMillis / 1000);
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            String timeText = String.format(Locale.US, "%d:%02d", minutes, seconds);
            timerText.setText(timeText);
        } else {
            timerText.setText(R.string.music_timer);
        }
    }

    /**
     * 切换收藏状态
     */
    public final void toggleFavorite(AudioInfo song) {
        boolean isSongValid = song != null;
        boolean isRemote = isSongValid && song.isRemote();
        // Only a remote song that is the current song can be toggled; null, local or other songs
        // are ignored.
        boolean isCurrentPlaying = isRemote && song.getId() == currentSongId;

        if (!isCurrentPlaying) {
            return;
        }

        // Any exception while building or sending the request is logged and the favorite state is
        // left unchanged.
        try {
            // 构建键值对
            HashMap<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(currentSongId));

            // The response goes to FavoritesCallback with code 1; loadRemoteFile uses the same
            // class with code 0.
            getListAsync("/NasAppMusicDetail/Favorite", params, NasAppMusicDetailDto.class,
                    new FavoritesCallback(this, (byte) 1));
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * 加载远程文件
     */
    public final void loadRemoteFile(long id) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(id));
            // The file list for the id arrives asynchronously in FavoritesCallback, so the
            // playlist is not filled when this method returns.
            getListAsync("/NasResFile/ListByFile", params, NasResFileDvo.class, new FavoritesCallback(this, (byte) 0));
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_index", currentIndex);
        outState.putLong("current_song_id", currentSongId);
        // Position and playing state are saved only once the service has prepared media; otherwise
        // onCreate falls back to 0 and false.
        if (playbackService != null && playbackService.prepared) {
            outState.putInt("position", playbackService.getCurrentPosition());
            outState.putBoolean("is_playing", playbackService.isPlaying2());
        }
        outState.putInt("play_mode", playMode.ordinal());
        outState.putBoolean("playlist_visible", playlistVisible);
    }

    /**
     * 显示歌单
     */
    public final void showPlaylist() {
        // Does nothing if the list is already shown or the playlist is empty.
        boolean canShow = !this.playlistVisible && !this.playlist.isEmpty();
        if (!canShow) {
            return;
        }
        this.playlistVisible = true;
        binding.albumArtContainer.setVisibility(View.GONE);
        binding.playlistContainer.setVisibility(View.VISIBLE);
        binding.dragHandleOpen.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.playerPanel
                .getLayoutParams();

        // A weight of 0 takes the player panel out of the leftover-space split, so the now-visible
        // playlist container can take that space.
        layoutParams.weight = 0f;
        binding.playerPanel.setLayoutParams(layoutParams);
    }

    /**
     * 隐藏歌单
     */
    public final void hidePlaylist() {
        if (!this.playlistVisible) {
            return;
        }
        this.playlistVisible = false;
        // Restores the album art and the open handle that showPlaylist hid.
        binding.albumArtContainer.setVisibility(View.VISIBLE);
        binding.playlistContainer.setVisibility(View.GONE);
        binding.dragHandleOpen.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.playerPanel
                .getLayoutParams();
        // 这个在外部，让他填充剩下的空间不变
        layoutParams.weight = 1f;
        binding.playerPanel.setLayoutParams(layoutParams);
    }

    /**
     * 更新播放/暂停图标
     */
    public final void updatePlayPauseIcon() {
        // Shows the play icon while no service is bound.
        boolean isPlaying = false;
        if (playbackService != null) {
            isPlaying = playbackService.isPlaying2();
        }

        binding.btnPlayPause.setImageResource(
                isPlaying ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
    }

    /**
     * 更新播放模式图标
     */
    public final void updatePlayModeIcon() {
        int iconRes;
        // The mode icon is tinted with the primary color for every mode except sequential.
        boolean isActive = playMode != AudioPlaybackService.PlayMode.SEQUENTIAL;
        switch (playMode) {
            case REPEAT_ONE:
                iconRes = R.drawable.ic_player_repeat_one;
                break;
            case REPEAT_ALL:
                iconRes = R.drawable.ic_player_repeat;
                break;
            case SHUFFLE:
                iconRes = R.drawable.ic_player_shuffle;
                break;
            case SEQUENTIAL:
            default:
                iconRes = R.drawable.ic_player_sequential;
                break;
        }
        binding.btnPlayMode.setImageResource(iconRes);
        binding.btnPlayMode.setImageTintList(
                ContextCompat.getColorStateList(this,
                        isActive ? R.color.player_primary : R.color.player_text_secondary));
    }

    /**
     * 更新收藏图标
     */
    public final void updateFavoriteIcon(boolean isFavorite) {
        binding.btnFavorite.setImageResource(
                isFavorite ? R.drawable.ic_favorite_filled_24
                        : R.drawable.ic_favorite_border_24);
    }

    /**
     * 开始播放
     */
    public final void startPlayback() {
        // Clamps the index into the playlist, e.g. with 3 songs and currentIndex 5 the index
        // becomes min(5, 2) = 2; an empty list gives max(0, -1) = 0.
        this.startIndex = Math.max(0, Math.min(currentIndex, playlist.size() - 1));
        this.startPosition = savedPosition;
        this.startPlaying = wasPlaying;

        // The service is started and bound only when there is something to play.
        if (!playlist.isEmpty()) {
            Intent serviceIntent = new Intent(this, AudioPlaybackService.class);
            serviceIntent.setAction("com.zalsafen.nas.audio.START");
            // From Android O onward the service is started as a foreground service, which obliges
            // it to call startForeground shortly after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, serviceIntent);
            } else {
                startService(serviceIntent);
            }
            // BIND_AUTO_CREATE creates the service if needed. The connection callback receives the
            // binding.
            bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The service is inspected only while bound and still referenced.
        boolean isServiceReady = bound && playbackService != null;
        if (isServiceReady) {
            // Clears the service's back-reference so it no longer points at the destroyed
            // activity.
            playbackService.activity = null;
            // 检查是否在播放状态，如果不在播放则停止服务
            boolean isPlaying = playbackService.isPlaying2();
            // A paused or stopped service is shut down with the activity, while one that is still
            // playing keeps running in the background.
            if (!isPlaying) {
                Log.i("AudioPlaybackService", "Activity 退出且未在播放，停止服务");
                playbackService.stopSelf();
            } else {
                Log.i("AudioPlaybackService", "Activity 退出但仍在播放，服务继续后台运行");
            }
        }

        // 解绑服务
        if (bound) {
            // Unbinding happens after the stop decision, and the reference is dropped so no method
            // uses a disconnected service.
            unbindService(serviceConnection);
            bound = false;
            playbackService = null; // 释放引用
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            // Delete is offered only with a bound service and a valid current index. confirmDelete
            // checks the range again itself.
            boolean canDelete = playbackService != null && currentIndex >= 0
                    && currentIndex < playlist.size();
            if (canDelete) {
                confirmDelete(currentIndex);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 服务连接回调
     */
    public final AudioServiceConnection serviceConnection = new AudioServiceConnection(this);
}
