/*
 * A typed page result whose items are NasAppPhotoDetailDvo, used by the photo detail list.
 */
package com.zalsafen.nas.views.app.photo;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dvo.app.NasAppPhotoDetailDvo;

public class AppPhotoDetailResult extends ScmPageResult<NasAppPhotoDetailDvo> { }
