package com.zalsafen.nas.sync.contacts;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dto.app.NasAppContactsDto;

// 分页结果模型（与服务端匹配）
public class NasPageContactsResult extends ScmPageResult<NasAppContactsDto> {
}
