package com.zalsafen.nas.sync.gtd;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dto.app.NasAppGtdDto;

/**
 * Gtd 集合分页
 */
public class NasPageGtdResult extends ScmPageResult<NasAppGtdDto> {
}
