package com.zalsafen.utils;

import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dvo.app.NasAppOtpDvo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The DAO to DVO copy (BeanUtils.clone) that the OTP and GTD screens are built with. */
@RunWith(RobolectricTestRunner.class)
public class BeanUtilsTest {

    @Test
    public void cloneCopiesTheInheritedIdAndTimesAsWellAsTheOwnFields() {
        NasAppOtpDao dao = new NasAppOtpDao();
        dao.setId(1234567L);
        dao.setCreateTime(11);
        dao.setUpdateTime(12);
        dao.setRowStatus(1);
        dao.setAccount("ann@example.org");
        dao.setIssuer("Example");
        dao.setDigits(8);

        NasAppOtpDvo dvo = NasAppOtpDvo.fromDao(dao);
        assertEquals(1234567L, dvo.getId());
        assertEquals(11, dvo.getCreateTime());
        assertEquals(12, dvo.getUpdateTime());
        assertEquals(1, dvo.getRowStatus());
        assertEquals("ann@example.org", dvo.getAccount());
        assertEquals("Example", dvo.getIssuer());
        assertEquals(8, dvo.getDigits());
    }
}
