/*
 * Fixes ScmPageResult's element type to NasResFileDto, giving paged file results a concrete class.
 */
package com.zalsafen.nas.dto.res;

import com.zalsafen.dto.ScmPageResult;

public class NasResFileResultDto extends ScmPageResult<NasResFileDto> {
}
