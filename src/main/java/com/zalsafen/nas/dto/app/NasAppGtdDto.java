/*
 * Carries one gtd header record for sync and converts it to and from NasAppGtdHeaderDao. Instead
 * of field-by-field code it relies on BeanUtils.clone for the copy in both directions, keeping
 * only the row id fixed when writing back. catId, lastTime and nextTime use snake_case JSON names;
 * the other fields keep their Java names.
 */
package com.zalsafen.nas.dto.app;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.nas.dao.app.NasAppGtdHeaderDao;
import com.zalsafen.nas.dto.NasSyncDataDto;
import com.zalsafen.utils.BeanUtils;

public class NasAppGtdDto extends NasSyncDataDto {

    @SerializedName("cat_id")
    private long catId;
    private String title;
    private String source;
    private int priority;
    private int client;
    private String cron;
    private int remind;
    private String remark;
    private int notice;
    private int handle;
    @SerializedName("last_time")
    private long lastTime;
    @SerializedName("next_time")
    private long nextTime;

    public static NasAppGtdDto fromDao(NasAppGtdHeaderDao daoEntity) {
        // All copying is left to BeanUtils.clone, so there is no per-field list here to keep in
        // step with the DAO.
        return BeanUtils.clone(daoEntity, NasAppGtdDto.class);
    }

    /**
     * The DAO's id is read before the copy and put back afterwards, so the DTO's own id never
     * replaces the row's key: a DAO with id 7 filled from a DTO with id 0 still has id 7. The
     * returned object is the one that clone gives back, so callers should use the return value.
     */
    public static NasAppGtdHeaderDao toDao(NasAppGtdDto dto, NasAppGtdHeaderDao daoEntity) {
        long id = daoEntity.getId();
        daoEntity = BeanUtils.clone(dto, daoEntity);
        daoEntity.setId(id);
        return daoEntity;
    }

    public long getCatId() {
        return catId;
    }

    public int getClient() {
        return client;
    }

    public String getCron() {
        return cron;
    }

    public int getHandle() {
        return handle;
    }

    public long getLastTime() {
        return lastTime;
    }

    public long getNextTime() {
        return nextTime;
    }

    public int getNotice() {
        return notice;
    }

    public int getPriority() {
        return priority;
    }

    public String getRemark() {
        return remark;
    }

    public int getRemind() {
        return remind;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NasAppGtdHeaderDao toDao(NasAppGtdHeaderDao dao) {
        return toDao(this, dao);
    }

    public NasAppGtdHeaderDao toDao() {
        // Starts from a new NasAppGtdHeaderDao, so the restored id is whatever a new DAO holds.
        return toDao(this, new NasAppGtdHeaderDao());
    }
}
