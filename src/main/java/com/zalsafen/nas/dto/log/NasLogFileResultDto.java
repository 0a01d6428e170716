/*
 * Fixes ScmPageResult's element type to NasLogFileDto, giving paged log results a concrete class.
 */
package com.zalsafen.nas.dto.log;

import com.zalsafen.dto.ScmPageResult;

public class NasLogFileResultDto extends ScmPageResult<NasLogFileDto> {
}
