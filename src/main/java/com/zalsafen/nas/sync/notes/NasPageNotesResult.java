/*
 * Page wrapper whose items list holds the note DTOs parsed from pull responses.
 */
package com.zalsafen.nas.sync.notes;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dto.app.NasAppNotesDto;

public class NasPageNotesResult extends ScmPageResult<NasAppNotesDto> {
}
