/*
 * Page result of NasDocImageDateDto items for the albums' date endpoint.
 */
package com.zalsafen.nas.views.app.photo;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dto.doc.NasDocImageDateDto;

public class PhotoAlbumDateResult extends ScmPageResult<NasDocImageDateDto> { }
