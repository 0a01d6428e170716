/*
 * Mutable data for one song in the player list. The constructor sets duration to 0, meaning
 * unknown, and the adapter can fill it in later through setDuration. The favorites list stays null
 * until it is set, and hasFavorites treats null and empty the same way.
 */
package com.zalsafen.adapter;

import com.zalsafen.nas.dto.app.NasAppMusicDetailDto;

import java.util.List;

public class AudioInfo {
    private long id;
    private String title;
    private String artist;
    private String dataSource;
    private boolean isRemote;
    private long duration; // 时长（毫秒），0表示未知
    /**
     * Null until setFavorites is called; the getter returns the list itself.
     */
    private List<NasAppMusicDetailDto> favorites;








    public AudioInfo(long id, String title, String artist, String dataSource, boolean isRemote) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.dataSource = dataSource;
        this.isRemote = isRemote;
        this.duration = 0;
    }

    // Getters and setters
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }

    public String getDataSource() { return dataSource; }
    public void setDataSource(String dataSource) { this.dataSource = dataSource; }

    public boolean isRemote() { return isRemote; }
    public void setRemote(boolean remote) { isRemote = remote; }

    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    public List<NasAppMusicDetailDto> getFavorites() { return favorites; }
    public void setFavorites(List<NasAppMusicDetailDto> favorites) { this.favorites = favorites; }
    /**
     * False for both a null list and an empty list.
     */
    public boolean hasFavorites() { return favorites != null && favorites.size() > 0; }
}
