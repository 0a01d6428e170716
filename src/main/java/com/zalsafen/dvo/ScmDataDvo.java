/*
 * Plain holder of creation time, row status and update time on top of ScmDvo, with the same fields
 * as ScmDataDto but no JSON name mapping.
 */
package com.zalsafen.dvo;

public class ScmDataDvo extends ScmDvo {
	private long createTime;
    private int rowStatus;
    private long updateTime;
	
	public long getCreateTime() {
		return createTime;
	}
	
	public int getRowStatus() {
		return rowStatus;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	public void setCreateTime(long time) {
		createTime = time;
	}

	public void setRowStatus(int value) {
		rowStatus = value;
	}

	public void setUpdateTime(long time) {
		updateTime = time;
	}
}
