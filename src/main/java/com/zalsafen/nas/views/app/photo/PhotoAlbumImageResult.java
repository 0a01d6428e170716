/*
 * Page result of NasDocImageDto items for the album images grid.
 */
package com.zalsafen.nas.views.app.photo;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dto.doc.NasDocImageDto;

public class PhotoAlbumImageResult extends ScmPageResult<NasDocImageDto> { }
