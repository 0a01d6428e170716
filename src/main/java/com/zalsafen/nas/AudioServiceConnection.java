/*
 * Links the audio player screen to its playback service once binding succeeds: the activity gets
 * the service reference and bound flag, and the service gets a back reference to the activity. If
 * the service already holds a playlist, its list, index, play mode and current track state are
 * copied into the activity and its views. Otherwise, if the activity is flagged to auto-play and
 * has songs, its list is pushed into the service and playback is started there. Disconnection
 * clears only the activity's reference and flag.
 */
package com.zalsafen.nas;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import unnamed.AudioServiceBinder;

/**
 * 音频播放服务连接回调，处理服务的绑定与解绑。
 */
public final class AudioServiceConnection implements ServiceConnection {

    public final AudioPlayerActivity activity;

    public AudioServiceConnection(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the bound service to return an AudioServiceBinder; any other IBinder
        // throws ClassCastException here.
        var binder = (AudioServiceBinder) service;
        var playlistPar = activity.playlist;
        var audioService = binder.service;
        activity.playbackService = audioService;
        activity.bound = true;

        // The back reference lets the service call into this activity.
        audioService.activity = activity;

        // 播放服务已有播放列表时，直接使用服务的播放列表
        if (!audioService.playlist.isEmpty()) {
            // Clearing before adding makes the activity list an exact copy of the service list
            // rather than appending duplicates on a reconnect.
            playlistPar.clear();
            playlistPar.addAll(audioService.playlist);
            activity.currentIndex = audioService.currentIndex;
            activity.playMode = audioService.playMode;

            activity.playlistAdapter.setSongs(playlistPar);
            activity.binding.playlistCount.setText(activity.getString(R.string.music_count_format, playlistPar.size()));
            activity.updatePlayModeIcon();

            // 同步播放状态到 UI
            if (activity.playbackService != null) {
                var audioInfo = activity.playbackService.getCurrentAudio();
                if (audioInfo != null) {
                    activity.binding.songTitle.setText(audioInfo.getTitle());
                    activity.binding.songArtist.setText(audioInfo.getArtist());
                }
                if (activity.playbackService.prepared) {
                    // Duration falls back to 0 when there is no media player, giving a zero-length
                    // seek bar.
                    var duration = activity.playbackService.mediaPlayer != null && activity.playbackService.prepared
                            ? activity.playbackService.mediaPlayer.getDuration() : 0;
                    activity.binding.seekBar.setMax(duration);
                    activity.binding.tvTotalTime.setText(AudioPlayerActivity.formatTime(duration));

                    var currentPosition = activity.playbackService.getCurrentPosition();
                    activity.binding.seekBar.setProgress(currentPosition);
                    activity.binding.tvCurrentTime.setText(AudioPlayerActivity.formatTime(currentPosition));

                } else {
                    activity.binding.tvTotalTime.setText("--:--");
                    activity.binding.seekBar.setProgress(0);
                    activity.binding.tvCurrentTime.setText("0:00");
                }

                activity.playlistAdapter.setCurrentPlayingIndex(activity.currentIndex);
                activity.updatePlayPauseIcon();

                // 非本地音频（远程流或在线音乐）
                if (audioInfo != null && audioInfo.isRemote()) {
                    activity.currentAudio = audioInfo;
                    activity.currentSongId = audioInfo.getId();
                    activity.toggleFavorite(audioInfo);
                } else {
                    // 本地音频
                    activity.updateFavoriteIcon(false);
                }
            }

            activity.playbackService.notifySleepTimer();
        }

        // 播放服务无播放列表且界面有数据 → 将界面数据同步到服务
        else if (activity.autoPlay && !playlistPar.isEmpty()) {
            var servicePlaylist = audioService.playlist;
            servicePlaylist.clear();
            if (playlistPar != null) {
                servicePlaylist.addAll(playlistPar);
            }
            // Clamps the index into the list, e.g. index 5 with 3 songs gives 2, and index -1
            // gives 0.
            audioService.currentIndex = Math.max(0, Math.min(activity.currentIndex, servicePlaylist.size() - 1));
            audioService.syncPlaylist();
            audioService.playMode = activity.playMode;
            // Cleared before starting so a later reconnect does not start playback again.
            activity.autoPlay = false;
            // Playback starts from the requested start index, position and playing flag, not from
            // the clamped currentIndex.
            audioService.playAt(activity.startIndex, activity.startPosition, activity.startPlaying);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.bound = false;
        activity.playbackService = null;
    }
}
