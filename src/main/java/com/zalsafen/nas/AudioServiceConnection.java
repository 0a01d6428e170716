package com.zalsafen.nas;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import unnamed.AudioServiceBinder;

/**
 * 音频播放服务连接回调，处理服务的绑定与解绑。
 */
public final class AudioServiceConnection implements ServiceConnection {

    /**
     * Connects the activity to its audio service and syncs whichever side holds the playlist.
     * ServiceConnection callbacks arrive on the main thread.
     */
    public final AudioPlayerActivity activity;

    public AudioServiceConnection(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Assumes a local binding whose binder is an AudioServiceBinder. Any other binder throws
        // here.
        var binder = (AudioServiceBinder) service;
        var playlistPar = activity.playlist;
        var audioService = binder.service;
        activity.audioService = audioService;
        activity.serviceBound = true;

        audioService.playerActivity = activity;

        // 播放服务已有播放列表时，直接使用服务的播放列表
        if (!audioService.playlist.isEmpty()) {
            playlistPar.clear();
            playlistPar.addAll(audioService.playlist);
            activity.currentIndex = audioService.currentIndex;
            activity.playMode = audioService.playMode;

            activity.songAdapter.setSongs(playlistPar);
            activity.binding.countText.setText(activity.getString(R.string.music_count_format, playlistPar.size()));
            activity.updateKeepScreenOn();

            // 同步播放状态到 UI
            if (activity.audioService != null) {
                var audioInfo = activity.audioService.getCurrentAudio();
                if (audioInfo != null) {
                    activity.binding.titleText.setText(audioInfo.getTitle());
                    activity.binding.artistText.setText(audioInfo.getArtist());
                }
                // Duration is read only once prepared. Before that, placeholders are shown.
                if (activity.audioService.prepared) {
                    var duration = activity.audioService.mediaPlayer != null && activity.audioService.prepared
                            ? activity.audioService.mediaPlayer.getDuration() : 0;
                    activity.binding.progressBar.setMax(duration);
                    activity.binding.durationText.setText(AudioPlayerActivity.formatTime(duration));

                    var currentPosition = activity.audioService.getCurrentPosition();
                    activity.binding.progressBar.setProgress(currentPosition);
                    activity.binding.positionText.setText(AudioPlayerActivity.formatTime(currentPosition));

                } else {
                    activity.binding.durationText.setText("--:--");
                    activity.binding.progressBar.setProgress(0);
                    activity.binding.positionText.setText("0:00");
                }

                activity.songAdapter.setCurrentPlayingIndex(activity.currentIndex);
                activity.updatePlayPauseState();

                // 非本地音频（远程流或在线音乐）
                if (audioInfo != null && audioInfo.isRemote()) {
                    activity.currentAudio = audioInfo;
                    activity.currentAudioId = audioInfo.getId();
                    activity.attachRemoteAudio(audioInfo);
                } else {
                    // 本地音频
                    activity.resetStreamState(false);
                }
            }

            activity.updatePlaybackStatus(activity.audioService.playbackState, activity.audioService.bufferState);
        }

        // 播放服务无播放列表且界面有数据 → 将界面数据同步到服务
        else if (activity.pendingStart && !playlistPar.isEmpty()) {
            var servicePlaylist = audioService.playlist;
            servicePlaylist.clear();
            if (playlistPar != null) {
                servicePlaylist.addAll(playlistPar);
            }
            // Clamps the index into the list. Example: index 7 with 5 songs gives 4, and -1 gives
            // 0.
            audioService.currentIndex = Math.max(0, Math.min(activity.currentIndex, servicePlaylist.size() - 1));
            audioService.onPlaylistChanged();
            audioService.playMode = activity.playMode;
            // Cleared before starting so the pending request is consumed once and a later
            // reconnection does not restart it.
            activity.pendingStart = false;
            audioService.startPlayback(activity.pendingSource, activity.pendingPosition, activity.pendingAutoPlay);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The service's reference back to the activity is not cleared here.
        activity.serviceBound = false;
        activity.audioService = null;
    }
}
