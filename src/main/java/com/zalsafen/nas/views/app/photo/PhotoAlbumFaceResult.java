/*
 * Page result of NasDocImageFaceGroupDto items for the face group endpoint.
 */
package com.zalsafen.nas.views.app.photo;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dto.doc.NasDocImageFaceGroupDto;

public class PhotoAlbumFaceResult extends ScmPageResult<NasDocImageFaceGroupDto> { }
