/*
 * Page result of NasAppPhotoHeaderDvo items, parsed by the header, picker and album screens.
 */
package com.zalsafen.nas.views.app.photo;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;

public class AppPhotoHeaderResult extends ScmPageResult<NasAppPhotoHeaderDvo> { }
