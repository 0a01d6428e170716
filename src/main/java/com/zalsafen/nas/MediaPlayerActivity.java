/*
 * Plays a single media URL with a Media3 ExoPlayer shown in a PlayerView, with play, pause and
 * stop buttons driving that player. onCreate looks up the four views in turn, builds the player
 * only when all exist, and loads the URL passed as the activity's text parameter. onPause pauses
 * the shared player field and onDestroy releases it.
 */
package com.zalsafen.nas;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.TextUtils;

import unnamed.AbPlayerBinding;
import unnamed.ErrorReporter;
import unnamed.ViewFinder;

/**
 * 视频播放器 - Media3 ExoPlayer
 */
public class MediaPlayerActivity extends ScmActivity {
    public AbPlayerBinding binding;
    /**
     * Null until all views are found, and null again after onDestroy releases it; both lifecycle
     * callbacks check for null.
     */
    public ExoPlayer player;// ExoPlayer 实例

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 显示返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        View root = getLayoutInflater().inflate(R.layout.activity_media_player, null, false);
        // missingId is advanced to each id just before its lookup, so the report at the end names
        // the first view that was not found.
        int missingId = R.id.btn_pause;
        Button btnPause = (Button) ViewFinder.findChildViewById(R.id.btn_pause, root);
        if (btnPause != null) {
            missingId = R.id.btn_play;
            Button btnPlay = (Button) ViewFinder.findChildViewById(R.id.btn_play, root);
            if (btnPlay != null) {
                missingId = R.id.btn_stop;
                Button btnStop = (Button) ViewFinder.findChildViewById(R.id.btn_stop, root);
                if (btnStop != null) {
                    LinearLayout layout = (LinearLayout) root;
                    missingId = R.id.player_view;
                    PlayerView playerView = (PlayerView) ViewFinder.findChildViewById(R.id.player_view, root);
                    if (playerView != null) {
                        binding = new AbPlayerBinding(layout, btnPause, btnPlay, btnStop, playerView, (byte) 2);
                        setContentView(layout);

                        // 初始化播放器
                        player = new ExoPlayer.Builder(this).build();
                        ((PlayerView) binding.fifth).setPlayer(player);

                        // 监听播放状态变化
                        player.addListener(new Player.Listener() {
                            // Playback failures are shown as an error message that includes the
                            // exception's text.
                            @Override
                            public void onPlayerError(PlaybackException error) {
                                showErrorText(getString(R.string.toast_video_play_failed, error.getMessage()));
                            }
                        });

                        ((Button) binding.third).setOnClickListener(v -> {
                            // After stop the player is in STATE_IDLE and must be prepared again
                            // before play has any effect. This check covers that case, and also a
                            // player that was never prepared because no URL was given.
                            if (player.getPlaybackState() == Player.STATE_IDLE) {
                                player.prepare();
                            }
                            player.play();
                        });

                        ((Button) binding.second).setOnClickListener(v -> {
                            player.pause();
                        });

                        ((Button) binding.fourth).setOnClickListener(v -> {
                            player.stop();
                            // stop keeps the media item but moves the player to idle. Seeking to 0
                            // makes the next play tap restart from the beginning once the handler
                            // above re-prepares.
                            player.seekTo(0);
                        });

                        // 获取播放地址
                        String url = getTextParam(null);
                        // A missing or blank URL leaves the player built but without a media item,
                        // so the buttons have nothing to play.
                        if (TextUtils.isNullOrBlank(url)) return;
                        // The title is the name part of the URL as FileUtils.getName extracts it.
                        setTitle(FileUtils.getName(url));

                        // 创建 MediaItem
                        MediaItem mediaItem = MediaItem.fromUri(url);

                        // 设置媒体项并准备播放
                        player.setMediaItem(mediaItem);
                        // Preparing here starts loading, but playback waits for the play button
                        // because playWhenReady is never set.
                        player.prepare();
                        return;
                    }
                }
            }
        }
        // Reached when any of the four views is missing; player stays null.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 释放播放器资源
        Player current = player;
        if (current != null) {
            // Release frees the player's resources; clearing the field makes the null checks treat
            // it as gone.
            current.release();
            player = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 暂停播放
        Player current = player;
        if (current != null) {
            // Pauses on each onPause so playback stops when the activity leaves the foreground;
            // the user resumes with the play button.
            current.pause();
        }
    }
}
