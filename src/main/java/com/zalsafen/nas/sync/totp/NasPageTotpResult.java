package com.zalsafen.nas.sync.totp;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dto.app.NasAppOtpDto;

/// 服务端分页结果容器 【必须显式声明泛型类型，而不能省略】
public class NasPageTotpResult extends ScmPageResult<NasAppOtpDto>
{
}
