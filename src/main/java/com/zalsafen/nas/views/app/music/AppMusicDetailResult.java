/*
 * Page result type for the detail endpoint, holding NasAppMusicDetailDvo rows.
 */
package com.zalsafen.nas.views.app.music;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dvo.app.NasAppMusicDetailDvo;

public class AppMusicDetailResult extends ScmPageResult<NasAppMusicDetailDvo> {
}
