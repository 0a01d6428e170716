/*
 * Carries three values, cover, namec and qty, on top of the ScmDataDvo base fields, and can be
 * built from a NasAppMusicHeaderDto.
 */
package com.zalsafen.nas.dvo.app;

import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.dto.app.NasAppMusicHeaderDto;
import com.zalsafen.utils.BeanUtils;

public class NasAppMusicHeaderDvo extends ScmDataDvo {
	private String cover;
	private String namec;
	private int qty;

	public static NasAppMusicHeaderDvo fromDto(NasAppMusicHeaderDto dto) {
		// Hands the dto to BeanUtils.clone with this class as the target type, rather than copying
		// each field by hand.
		return BeanUtils.clone(dto, NasAppMusicHeaderDvo.class);
	}
	
	public String getCover() {
		return cover;
	}
	
	public String getNamec() {
		return namec;
	}
	
	public int getQty() {
		return qty;
	}
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public void setNamec(String namec) {
		this.namec = namec;
	}
	
	public void setQty(int qty) {
		this.qty = qty;
	}
}
