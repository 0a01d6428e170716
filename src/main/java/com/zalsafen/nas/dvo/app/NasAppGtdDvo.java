/*
 * Holds a record with a title, a cron string, time values and integer codes, where the handle code
 * 3 means completed. The title constructor and setCompleted(false) both set handle to 1. fromDao
 * builds an instance from a NasAppGtdHeaderDao through BeanUtils.clone.
 */
package com.zalsafen.nas.dvo.app;

import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.dao.app.NasAppGtdHeaderDao;
import com.zalsafen.utils.BeanUtils;

public class NasAppGtdDvo extends ScmDataDvo {

	/**
	 * A record created from a title starts with handle 1, the same value that setCompleted(false)
	 * writes.
	 */
	public NasAppGtdDvo(String title) {
		this.title = title;
		this.handle = 1;
	}

	/**
	 * Leaves handle at 0, which isCompleted reports as not completed.
	 */
	public NasAppGtdDvo() {
	}

	/**
	 * Builds a new NasAppGtdDvo from the header DAO by passing both to BeanUtils.clone.
	 */
	public static NasAppGtdDvo fromDao(NasAppGtdHeaderDao dao) {
		return BeanUtils.clone(dao, NasAppGtdDvo.class);
	}

	private long catId;
	private String cron;
	private int handle;
	private long lastTime;
	private long modifyTime;
	private long nasId;
	private long nextTime;
	private int notice;
	private int priority;
	private String remark;
	private int remind;
	private String title;

	public long getCatId() {
		return catId;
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

	public long getModifyTime() {
		return modifyTime;
	}

	public long getNasId() {
		return nasId;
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

	public String getTitle() {
		return title;
	}

	/**
	 * Only handle 3 counts as completed; 0, 1 and any other code return false.
	 */
	public boolean isCompleted() {
		return handle == 3;
	}

	public void setCatId(long catId) {
		this.catId = catId;
	}

	/**
	 * Maps true to 3 and false to 1, overwriting any other handle code set earlier.
	 */
	public void setCompleted(boolean completed) {
		handle = completed ? 3 : 1;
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

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setNasId(long nasId) {
		this.nasId = nasId;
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

	public void setTitle(String title) {
		this.title = title;
	}

}
