/*
 * Plays one video with ExoPlayer, taken either from a server file id or from a passed URL, and
 * draws its own controls instead of the PlayerView controller. onCreate looks up the required
 * views, builds the binding, creates the player, wires the listener objects (each given this
 * activity and a byte selector), picks the media source and prepares it. enterFullscreen and
 * exitFullscreen rewrite ConstraintLayout parameters, tints, icons and requested orientation, and
 * onConfigurationChanged calls them so rotation and the button stay in step, with isFullscreen
 * preventing repeated work. A main-thread handler runs the progress, hide-controls and
 * hide-overlay tasks, which the lifecycle methods cancel before the player is released.
 */
package com.zalsafen.nas;

import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;

import unnamed.ViewFinder;
import unnamed.PlayerSeekBarListener;
import unnamed.GestureListener;
import unnamed.NavTypeRegistry;
import unnamed.ErrorReporter;
import unnamed.ActivityTouchListener;
import unnamed.VideoPlayerClickListener;
import unnamed.ActivityRunnable;
import unnamed.VideoPlayerRunnable;
import unnamed.PlayerEventListener;
import unnamed.FolderBinding;

public class VideoPlayerActivity extends ScmActivity {

    public FolderBinding binding;
    public ExoPlayer player;

    /**
     * Starts true because the controls bar is shown at first; exitFullscreen sets it back to true.
     */
    public boolean controlsVisible = true;

    /**
     * Guards enterFullscreen and exitFullscreen so a second call in the same state does nothing.
     */
    public boolean isFullscreen;

    /**
     * Posted by scheduleHideControls with a 3 second delay; removed in exitFullscreen and
     * onDestroy.
     */
    public final ActivityRunnable hideControlsTask = new ActivityRunnable(this, (byte) 20);
    public static final int NO_FLAGS2 = 0;

    // 滑动控制
    public GestureDetector gestureDetector;
    public boolean isSeeking = false; // 是否正在滑动调整进度

    public boolean isPrepared = false;

    // 倍速播放相关
    public float playbackSpeed = 1.0f;
    /**
     * Cancelled in onDestroy along with the other handler tasks.
     */
    public final VideoPlayerRunnable hideOverlayTask = new VideoPlayerRunnable(this, (byte) 0);

    /**
     * Bound to the main looper so posted tasks run on the UI thread and may touch views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted in onResume only while the player is playing; removed in onPause and onDestroy.
     */
    public final VideoPlayerRunnable progressTask = new VideoPlayerRunnable(this, (byte) 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The up button goes through onSupportNavigateUp to onBackPressed, so it first leaves
        // fullscreen.
        ActionBar t = getSupportActionBar();
        if (t != null) {
            t.setDisplayHomeAsUpEnabled(true);
            t.setHomeButtonEnabled(true);
        }

        // 设置布局：逐个查找必需的子视图，缺失时报告对应的 ID
        View root = getLayoutInflater().inflate(R.layout.activity_video_player, null, false);
        // Stays null if any lookup fails; viewId keeps the id that failed so the report can name
        // it.
        FolderBinding viewBinding = null;
        int viewId;
        // Each failed lookup breaks out of this labeled block at once, skipping the remaining
        // lookups and the binding construction.
        findViews:
        {
            viewId = R.id.btn_fullscreen;
            ImageButton btnFullscreen = (ImageButton) ViewFinder.findViewById(viewId, root);
            if (btnFullscreen == null) break findViews;

            viewId = R.id.btn_play_pause;
            ImageButton btnPlayPause = (ImageButton) ViewFinder.findViewById(viewId, root);
            if (btnPlayPause == null) break findViews;

            viewId = R.id.controls_bar;
            LinearLayout controlsBar = (LinearLayout) ViewFinder.findViewById(viewId, root);
            if (controlsBar == null) break findViews;

            viewId = R.id.iv_play_overlay;
            // This view is only checked for presence; it is not passed to the binding.
            if (ViewFinder.findViewById(viewId, root) == null) break findViews;

            // The root must be a ConstraintLayout, since the fullscreen code casts child layout
            // params to ConstraintLayout.LayoutParams.
            ConstraintLayout rootLayout = (ConstraintLayout) root;

            viewId = R.id.play_overlay;
            FrameLayout playOverlay = (FrameLayout) ViewFinder.findViewById(viewId, root);
            if (playOverlay == null) break findViews;

            viewId = R.id.player_view;
            PlayerView playerView = (PlayerView) ViewFinder.findViewById(viewId, root);
            if (playerView == null) break findViews;

            viewId = R.id.seekbar_progress;
            AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewFinder.findViewById(viewId, root);
            if (seekBar == null) break findViews;

            viewId = R.id.tv_current_time;
            TextView tvCurrentTime = (TextView) ViewFinder.findViewById(viewId, root);
            if (tvCurrentTime == null) break findViews;

            viewId = R.id.tv_duration;
            TextView tvDuration = (TextView) ViewFinder.findViewById(viewId, root);
            if (tvDuration == null) break findViews;

            viewBinding = new FolderBinding(rootLayout, btnFullscreen, btnPlayPause, controlsBar, playOverlay,
                    playerView, seekBar, tvCurrentTime, tvDuration);
        }
        if (viewBinding == null) {
            // Returns without setting content or creating the player, so player stays null and the
            // null checks in the lifecycle methods skip it.
            ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
            return;
        }
        binding = viewBinding;
        setContentView(root);

        // 如果是保密模式，设置 FLAG_SECURE 防止录屏
        if (getIntent().getBooleanExtra("scm_extra_secret", false)) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        }

        // 初始化播放器
        player = new ExoPlayer.Builder(this).build();

        // 监听播放状态
        player.addListener(new PlayerEventListener(this));

        // 绑定播放器到视图
        ((PlayerView) binding.playerView).setPlayer(player);
        ((PlayerView) binding.playerView).setUseController(false);

        // 播放/暂停按钮
        ((ImageButton) binding.playPauseButton).setOnClickListener(new VideoPlayerClickListener(this, (byte) 0));

        // 播放区域的触摸手势
        gestureDetector = new GestureDetector(this, new GestureListener(this, (byte) 2));
        // One listener instance serves both the player view and the overlay.
        View.OnTouchListener touchListener = new ActivityTouchListener(this, (byte) 1);
        ((PlayerView) binding.playerView).setOnTouchListener(touchListener);
        ((FrameLayout) binding.playOverlay).setOnTouchListener(touchListener);

        // 全屏/退出全屏按钮
        ((ImageButton) binding.fullscreenButton).setOnClickListener(new VideoPlayerClickListener(this, (byte) 1));

        // 进度条拖动
        ((AppCompatSeekBar) binding.seekBar).setOnSeekBarChangeListener(new PlayerSeekBarListener(this, (byte) 1));

        // 初始化 UI
        updatePlayPauseIcon();
        // No media is set yet, so the player is not playing: the play icon and the central overlay
        // are shown.
        updatePlayOverlay();

        // 设置播放数据源
        var df = getLongParam();
        // A valid file id takes priority over any URL text parameter.
        if (ScmUtils.isValidId(df)){

            // The media URI is the terminal's API URL for the file id, e.g. id 42 gives the URL
            // for "/NasFile/df/42".
            var request = NavTypeRegistry.getTerminal().getApiUrl("/NasFile/df/" + df);

            var mediaItem = MediaItem.fromUri(request);
            player.setMediaItem(mediaItem);

        } else {
            // 获取传入的视频 URL
            var videoUrl = getTextParam(null);

            // A null or blank URL only logs and returns, leaving the player created but with no
            // media and never prepared.
            if (!TextUtils.isNullOrBlank(videoUrl)) {

                // A URL that FileUtils does not accept as a video shows an error and closes the
                // screen before any media is set.
                if (!FileUtils.isVideoFile(videoUrl)) {
                    Log.d("VideoPlayerActivity", "不支持的视频格式：" + videoUrl);
                    showErrorText(getString(R.string.error_unsupported_video_format));
                    finish();
                    return;
                }

                // The screen title becomes the file name taken from the URL.
                setTitle(FileUtils.getName(videoUrl));

                MediaItem mediaItem = MediaItem.fromUri(videoUrl);
                player.setMediaItem(mediaItem);
            }
            else {
                Log.d("VideoPlayerActivity", "无效的请求参数！");
                return;
            }
        }

        // Prepares whichever media item was set; nothing here sets playWhenReady, so ExoPlayer's
        // default keeps it from starting by itself.
        player.prepare();
    }

    /** 设置控制元素颜色（铺满时白色 / 正常时跟随主题） */
    public final void setControlsTint(boolean isFullscreen) {
        // In fullscreen every control is white to stand out over the video; otherwise each takes
        // its own player color resource.
        int textPrimary, iconPrimary, textSecondary;
        if (isFullscreen) {
            textPrimary = getResources().getColor(R.color.white, getTheme());
            iconPrimary = getResources().getColor(R.color.white, getTheme());
            textSecondary = getResources().getColor(R.color.white, getTheme());
        } else {
            textPrimary = getResources().getColor(R.color.player_text_primary, getTheme());
            iconPrimary = getResources().getColor(R.color.player_primary, getTheme());
            textSecondary = getResources().getColor(R.color.player_text_secondary, getTheme());
        }

        ((ImageButton) binding.playPauseButton).setColorFilter(iconPrimary);
        ((ImageButton) binding.fullscreenButton).setColorFilter(textPrimary);
        binding.currentTimeText.setTextColor(textSecondary);
        binding.durationText.setTextColor(textSecondary);

        // The seek bar's progress and thumb follow the same rule: white in fullscreen,
        // player_primary otherwise.
        if (isFullscreen) {
            ((AppCompatSeekBar) binding.seekBar).setProgressTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.white, getTheme())));
            ((AppCompatSeekBar) binding.seekBar).setThumbTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.white, getTheme())));
        } else {
            ((AppCompatSeekBar) binding.seekBar).setProgressTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.player_primary, getTheme())));
            ((AppCompatSeekBar) binding.seekBar).setThumbTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.player_primary, getTheme())));
        }
    }

    /** 进入全屏 */
    public final void enterFullscreen() {
        // Returning early keeps repeated calls, such as a rotation after the button already
        // entered fullscreen, from reapplying the layout.
        if (isFullscreen) return;
        isFullscreen = true;

        // 设置全屏：隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 隐藏 ActionBar
        ActionBar t = getSupportActionBar();
        if (t != null) {
            t.hide();
        }

        // ConstraintLayout 参数：PlayerView 铺满屏幕
        ConstraintLayout.LayoutParams pvParams = (ConstraintLayout.LayoutParams) ((PlayerView) binding.playerView).getLayoutParams();
        pvParams.dimensionRatio = null; // 取消宽高比约束
        pvParams.matchConstraintMaxHeight = 0;    // 取消最大高度约束
        // 0 is the value of ConstraintLayout PARENT_ID, so these four lines pin each edge of the
        // player view to the parent.
        pvParams.topToTop = 0;    // 顶部 0
        pvParams.bottomToBottom = 0;    // 底部 0
        pvParams.startToStart = 0;    // 左 0
        pvParams.endToEnd = 0;    // 右 0
        ((PlayerView) binding.playerView).setLayoutParams(pvParams);
        ((PlayerView) binding.playerView).setResizeMode(androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL);

        // 控制栏：浮动在视频底部
        ConstraintLayout.LayoutParams controlsParams = (ConstraintLayout.LayoutParams) ((LinearLayout) binding.controlsBar).getLayoutParams();
        controlsParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;      // 取消之前指向 PlayerView 的锚点
        controlsParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;  // 锚定到父容器底部
        controlsParams.topToTop = ConstraintLayout.LayoutParams.UNSET;      // 取消顶部锚点
        ((LinearLayout) binding.controlsBar).setLayoutParams(controlsParams);
        ((LinearLayout) binding.controlsBar).setBackgroundResource(R.drawable.bg_video_controls_gradient);
        // Switches every control to white to suit the gradient background over the video.
        setControlsTint(true);

        // 切换为退出全屏图标
        ((ImageButton) binding.fullscreenButton).setImageResource(R.drawable.ic_video_exit_fullscreen);
        ((ImageButton) binding.fullscreenButton).setContentDescription(getString(R.string.exit_fullscreen));

        // 切换到横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // 显示控制栏并开始自动隐藏计时
        controlsVisible = true;
        ((LinearLayout) binding.controlsBar).setVisibility(View.VISIBLE);
        // Only starts the 3 second countdown if the video is playing; a paused video keeps its
        // controls shown.
        scheduleHideControls();
    }

    /** 退出全屏 */
    public final void exitFullscreen() {
        // Same guard as enterFullscreen, so a portrait rotation after the button already exited
        // fullscreen does nothing.
        if (!isFullscreen) return;
        isFullscreen = false;

        // 取消所有待执行的自动隐藏任务
        handler.removeCallbacks(hideControlsTask);
        // 确保控制栏可见，避免回到竖屏后被隐藏
        controlsVisible = true;
        ((LinearLayout) binding.controlsBar).setVisibility(View.VISIBLE);

        // 清除全屏时设置的窗口标志
        // noinspection deprecation
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 恢复 ActionBar
        ActionBar t = getSupportActionBar();
        if (t != null) {
            t.show();
        }

        // 恢复 PlayerView 约束
        ConstraintLayout.LayoutParams pvParams = (ConstraintLayout.LayoutParams) ((PlayerView) binding.playerView).getLayoutParams();
        // Restores the 16:9 box capped at player_video_max_height; with bottomToBottom unset the
        // height comes from the ratio rather than the parent.
        pvParams.dimensionRatio = "16:9";
        pvParams.matchConstraintMaxHeight = (int) getResources().getDimension(R.dimen.player_video_max_height);
        pvParams.topToTop = 0;
        pvParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        pvParams.startToStart = 0;
        pvParams.endToEnd = 0;
        ((PlayerView) binding.playerView).setLayoutParams(pvParams);
        ((PlayerView) binding.playerView).setResizeMode(androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // 控制栏：恢复到 PlayerView 下方
        ConstraintLayout.LayoutParams controlsParams = (ConstraintLayout.LayoutParams) ((LinearLayout) binding.controlsBar).getLayoutParams();
        controlsParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        // Anchors the controls bar's top to the bottom of the player view by its id, undoing the
        // float over the video.
        controlsParams.topToBottom = ((PlayerView) binding.playerView).getId();
        ((LinearLayout) binding.controlsBar).setLayoutParams(controlsParams);
        ((LinearLayout) binding.controlsBar).setBackgroundColor(getResources().getColor(R.color.player_bg_surface, getTheme()));
        // Returns the controls to their theme colors on the solid surface background.
        setControlsTint(false);

        // 恢复进入图标
        ((ImageButton) binding.fullscreenButton).setImageResource(R.drawable.ic_video_fullscreen);
        ((ImageButton) binding.fullscreenButton).setContentDescription(getString(R.string.fullscreen));

        // 回到竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** 方向变化时调整全屏状态（用户手动旋转屏幕时） */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 方向改变前记录播放位置
        long currentPosition = player != null ? player.getCurrentPosition() : 0;
        // 恢复播放位置
        if (player != null) {
            player.seekTo(currentPosition);
        }
        // The requested orientation set by the buttons also arrives here; isFullscreen then
        // already matches, so the toggle methods are not re-entered.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullscreen) enterFullscreen();
        } else {
            if (isFullscreen) exitFullscreen();
        }
    }

    /** 重新安排自动隐藏控制栏 */
    public final void scheduleHideControls() {
        // Removing first leaves at most one pending hide, so each call restarts the 3 second
        // countdown.
        handler.removeCallbacks(hideControlsTask);
        if (isFullscreen && player != null && player.isPlaying()) {
            handler.postDelayed(hideControlsTask, 3000); // 3秒后隐藏
        }
    }

    /** 更新播放覆盖层（中央播放图标） */
    public final void updatePlayOverlay() {
        // The central play overlay is hidden while playing and shown whenever there is no player
        // or it is paused.
        boolean isPlaying = player != null && player.isPlaying();
        ((FrameLayout) binding.playOverlay).setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    /** 更新播放/暂停按钮图标 */
    public final void updatePlayPauseIcon() {
        if (player != null && player.isPlaying()) {
            ((ImageButton) binding.playPauseButton).setImageResource(R.drawable.ic_player_pause);
            ((ImageButton) binding.playPauseButton).setContentDescription(getString(R.string.pause));
        } else {
            ((ImageButton) binding.playPauseButton).setImageResource(R.drawable.ic_player_play);
            ((ImageButton) binding.playPauseButton).setContentDescription(getString(R.string.play));
        }
    }

    /** 更新进度条和时间显示 */
    public final void updateProgress() {
        // After onDestroy sets player to null, a late call does nothing.
        if (player == null) return;

        long position = player.getCurrentPosition();
        long duration = player.getDuration();

        binding.currentTimeText.setText(formatTime(position));

        // ExoPlayer reports a negative duration when it is unknown, so this also avoids dividing
        // by zero; progress is scaled to per-mille, e.g. 30000 ms of 120000 ms gives 250.
        if (duration > 0) {
            // 显示进度
            int progress = (int) (position * 1000 / duration);
            ((AppCompatSeekBar) binding.seekBar).setProgress(progress);
        }
    }

    public static String formatTime(long millis) {
        // Zero and negative values both show "00:00".
        if (millis <= 0) return "00:00";
        // Minutes are not wrapped into hours, e.g. 125000 ms gives "02:05" and 3725000 ms gives
        // "62:05".
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress updates stop and the video pauses whenever the screen leaves the foreground.
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && player.isPlaying()) {
            handler.removeCallbacks(progressTask);
            // Removing before posting keeps a single progress task in the queue.
            handler.post(progressTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three tasks are removed before the player is released so none can run against a
        // released player; player is then nulled so later checks skip it.
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(hideControlsTask);
        handler.removeCallbacks(hideOverlayTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** 处理返回键 */
    @Override
    public void onBackPressed() {
        // While in fullscreen, back only exits fullscreen instead of closing the screen.
        if (isFullscreen) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routes the up button through the same fullscreen check as the back key.
        onBackPressed();
        return true;
    }
}
