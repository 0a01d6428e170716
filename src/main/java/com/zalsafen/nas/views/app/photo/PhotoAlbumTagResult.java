/*
 * Page result of NasDocImageTagDto items for the albums' tag endpoint.
 */
package com.zalsafen.nas.views.app.photo;

import com.zalsafen.dto.ScmPageResult;
import com.zalsafen.nas.dto.doc.NasDocImageTagDto;

public class PhotoAlbumTagResult extends ScmPageResult<NasDocImageTagDto> { }
