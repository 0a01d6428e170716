package com.zalsafen.nas.dvo.res;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A file shown on the screens, built from the server's DTO or the local DAO. */
@RunWith(RobolectricTestRunner.class)
public class NasResFileDvoTest {

    @Test
    public void builtFromTheServersDtoOrTheLocalRowItKeepsWhatTheScreensShow() {
        NasResFileDto dto = GsonUtils.fromJson("{\"id\":7,\"dir_id\":3,\"name\":\"a.jpg\",\"path\":\"/p/a.jpg\",\"type\":20,"
                + "\"kind\":41,\"size\":2048,\"modify_time\":99,\"create_time\":11,\"update_time\":12,\"row_status\":1}", NasResFileDto.class);
        NasResFileDvo remote = NasResFileDvo.fromDto(dto);
        remote.decode();
        assertEquals(7, remote.getId());
        assertEquals(3, remote.getDirId());
        assertEquals("a.jpg", remote.getLabel());
        assertEquals("/p/a.jpg", remote.getPath());
        assertEquals(2048, remote.getSize());
        assertEquals(99, remote.getModify_time());
        assertEquals(11, remote.getCreateTime());
        assertEquals(12, remote.getUpdateTime());
        assertEquals(R.drawable.ic_doc_image, remote.getIcon());

        NasResFileDao dao = new NasResFileDao();
        dao.setId(8);
        dao.setFolderId(5);
        dao.setName("docs");
        dao.setPath("/docs");
        dao.setType(10);
        dao.setSize(4096);
        dao.setModifyTime(77);
        NasResFileDvo local = NasResFileDvo.fromDao(dao);
        assertEquals(8, local.getId());
        assertEquals(5, local.getFolderId());
        assertEquals("docs", local.getName());
        assertEquals("/docs", local.getPath());
        assertEquals(4096, local.getSize());
        assertEquals(77, local.getModify_time());
        assertEquals(R.drawable.ic_file_dir, local.getIcon());
    }
}
