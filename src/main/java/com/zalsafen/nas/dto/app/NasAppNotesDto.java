/*
 * Carries one note between a DAO row and a JSON sync payload, with Gson using the @SerializedName
 * keys. Title, content, folder, color, dates, source and resId are plain fields. Pinned, archived,
 * priority, reminder and several display values live as strings in the params map sent as
 * os_params, so their getters and setters go through that map. fromDao builds a new DTO from a
 * row, and every toDao overload ends in the static toDao(dto, dao), which fills a given or fresh
 * row. Sync bookkeeping from NasSyncDataDto is copied too: nasId, rowDelete, modifyTime and
 * syncTime both ways, and id, rowStatus, createTime and updateTime only from the row.
 */
package com.zalsafen.nas.dto.app;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dto.NasSyncDataDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EmojiInputFilterHelper;

public class NasAppNotesDto extends NasSyncDataDto {

    private int client;
    private int types;
    @SerializedName("res_id")
    private String resId;
    private String title;
    private String content;
    private String folder;
    private int color;
    @SerializedName("note_create_time")
    private long dateCreated;
    @SerializedName("note_update_time")
    private long dateModified;
    private String source;
    @SerializedName("os_params")
    private Map<String, String> params = new HashMap<>();
    private List<String> tags;

    /**
     * Copies the id and every plain field, and puts the row's reminder time, pinned, archived and
     * priority into params. Tags and the other params keys are never set here and stay absent:
     * background color, thumbnail, repeat type, sync status, attachment, deleted and last
     * reminder.
     */
    public static NasAppNotesDto fromDao(NasAppNotesDao dao) {
        NasAppNotesDto dto = new NasAppNotesDto();
        dto.setId(dao.getId());
        dto.setClient(dao.getClient());
        dto.setTypes(dao.getTypes());
        dto.setResId(dao.getResId());
        dto.setTitle(dao.getTitle());
        dto.setContent(dao.getContent());
        dto.setColor(dao.getColor());
        dto.setDateCreated(dao.getDateCreated());
        dto.setDateModified(dao.getDateModified());
        dto.setFolder(dao.getFolder());
        dto.setSource(dao.getSource());
        dto.setReminderTime(dao.getReminderTime());
        dto.setPinned(dao.isPinned());
        dto.setArchived(dao.isArchived());
        dto.setPriority(dao.getPriority());
        dto.setSource(dao.getSource());
        dto.setRowDelete(dao.getRowDelete());
        dto.setNasId(dao.getNasId());
        dto.setModifyTime(dao.getModifyTime());
        dto.setSyncTime(dao.getSyncTime());
        dto.setRowStatus(dao.getRowStatus());
        dto.setCreateTime(dao.getCreateTime());
        dto.setUpdateTime(dao.getUpdateTime());
        return dto;
    }

    /**
     * Writes into the given row and returns that same row. Unlike fromDao, it copies no id,
     * rowStatus, createTime or updateTime, so the target keeps its own values for those. Tags and
     * params keys other than reminder time, pinned, archived and priority are also not carried.
     */
    public static NasAppNotesDao toDao(NasAppNotesDto dto, NasAppNotesDao dao) {
        dao.setClient(dto.getClient());
        dao.setTypes(dto.getTypes());
        dao.setResId(dto.getResId());
        dao.setTitle(dto.getTitle());
        dao.setContent(dto.getContent());
        dao.setFolder(dto.getFolder());
        dao.setColor(dto.getColor());
        dao.setDateCreated(dto.getDateCreated());
        dao.setDateModified(dto.getDateModified());
        dao.setReminderTime(dto.getReminderTime());
        dao.setPinned(dto.isPinned());
        dao.setArchived(dto.isArchived());
        dao.setPriority(dto.getPriority());
        dao.setSource(dto.getSource());
        dao.setRowDelete(dto.getRowDelete());
        dao.setNasId(dto.getNasId());
        dao.setModifyTime(dto.getModifyTime());
        dao.setSyncTime(dto.getSyncTime());
        return dao;
    }

    public String getBackgroundColor() {
        return params.get("backgroundColor");
    }

    public int getClient() {
        return client;
    }

    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateModified() {
        return dateModified;
    }

    public String getFolder() {
        return folder;
    }

    /**
     * Reads the "lastReminderTime" entry through EmojiInputFilterHelper.getLong, while
     * setLastReminderTime writes it as decimal text with String.valueOf.
     */
    public long getLastReminderTime() {
        return EmojiInputFilterHelper.getLong(params, "lastReminderTime");
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getPriority() {
        return EmojiInputFilterHelper.getInt(params, "priority");
    }

    public long getReminderTime() {
        return EmojiInputFilterHelper.getLong(params, "reminderTime");
    }

    public int getRepeatType() {
        return EmojiInputFilterHelper.getInt(params, "repeatType");
    }

    public String getResId() {
        return resId;
    }

    public String getSource() {
        return source;
    }

    public int getSyncStatus() {
        return EmojiInputFilterHelper.getInt(params, "syncStatus");
    }

    public List<String> getTags() {
        return tags;
    }

    public String getThumbnailUri() {
        return params.get("thumbnailUri");
    }

    public String getTitle() {
        return title;
    }

    public int getTypes() {
        return types;
    }

    public boolean isArchived() {
        return EmojiInputFilterHelper.getBoolean(params, "archived");
    }

    /**
     * Matches case-insensitively, so "TRUE" counts as deleted. A missing key, a null value or any
     * other text yields false. setDeleted only ever writes "true" or "false".
     */
    public boolean isDeleted() {
        return "true".equalsIgnoreCase(params.get("deleted"));
    }

    public boolean isHasAttachment() {
        return EmojiInputFilterHelper.getBoolean(params, "hasAttachment");
    }

    public boolean isPinned() {
        return EmojiInputFilterHelper.getBoolean(params, "pinned");
    }

    /**
     * Unlike setDeleted, which writes the string directly, the archived, pinned and hasAttachment
     * flags are written through EmojiInputFilterHelper.putBoolean and read back through its
     * getBoolean.
     */
    public void setArchived(boolean archived) {
        EmojiInputFilterHelper.putBoolean(params, "archived", archived);
    }

    public void setBackgroundColor(String backgroundColor) {
        params.put("backgroundColor", backgroundColor);
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setDeleted(boolean deleted) {
        params.put("deleted", deleted ? "true" : "false");
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setHasAttachment(boolean hasAttachment) {
        EmojiInputFilterHelper.putBoolean(params, "hasAttachment", hasAttachment);
    }

    public void setLastReminderTime(long lastReminderTime) {
        params.put("lastReminderTime", String.valueOf(lastReminderTime));
    }

    /**
     * Replaces the whole map, so every params-backed value set earlier on this object is lost, and
     * later setters write into the new map.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPinned(boolean pinned) {
        EmojiInputFilterHelper.putBoolean(params, "pinned", pinned);
    }

    public void setPriority(int priority) {
        params.put("priority", String.valueOf(priority));
    }

    public void setReminderTime(long reminderTime) {
        params.put("reminderTime", String.valueOf(reminderTime));
    }

    public void setRepeatType(int repeatType) {
        params.put("repeatType", String.valueOf(repeatType));
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSyncStatus(int syncStatus) {
        params.put("syncStatus", String.valueOf(syncStatus));
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setThumbnailUri(String thumbnailUri) {
        params.put("thumbnailUri", thumbnailUri);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    /**
     * Instance form of the static copy. toDao() and toDao(dto) instead create a fresh
     * NasAppNotesDao, so the returned row takes no id from the DTO.
     */
    public NasAppNotesDao toDao(NasAppNotesDao dao) {
        return toDao(this, dao);
    }

    public static NasAppNotesDao toDao(NasAppNotesDto dto) {
        return toDao(dto, new NasAppNotesDao());
    }

    public NasAppNotesDao toDao() {
        return toDao(this);
    }
}
