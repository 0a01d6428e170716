/*
 * Carries headerId, namec and resId on the ScmDataDvo base. The Gson annotations bind headerId and
 * resId to the JSON keys header_id and res_id.
 */
package com.zalsafen.nas.dvo.app;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dvo.ScmDataDvo;

public class NasAppPhotoDetailDvo extends ScmDataDvo {
	/**
	 * Without this name Gson would use the field name headerId as the key.
	 */
	@SerializedName(value = "header_id")
	private long headerId;
	private String namec;
	@SerializedName(value = "res_id")
	private long resId;
	
	public long getHeaderId() {
		return headerId;
	}
	
	public String getNamec() {
		return namec;
	}
	
	public long getResId() {
		return resId;
	}
	
	public void setHeaderId(long headerId) {
		this.headerId = headerId;
	}
	
	public void setNamec(String namec) {
		this.namec = namec;
	}
	
	public void setResId(long resId) {
		this.resId = resId;
	}
}
