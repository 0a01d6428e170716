/*
 * Page wrapper whose items list holds the SMS DTOs parsed from pull responses.
 */
package com.zalsafen.nas.sync.sms;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dto.app.NasAppSmsDto;

public class NasPageSmsResult extends ScmPageResult<NasAppSmsDto> {
}
