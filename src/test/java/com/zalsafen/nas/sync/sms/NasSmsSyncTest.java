package com.zalsafen.nas.sync.sms;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.PhoneStandIns;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.nas.dto.app.NasAppSmsDto;
import com.zalsafen.utils.GsonUtils;

import nasstub.NasStubServer;
import unnamed.NavTypeRegistry;
import unnamed.SmsRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** SMS push/pull against the NAS stand-in (/NasSyncSms/Push, /Pull). */
@RunWith(RobolectricTestRunner.class)
public class NasSmsSyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private NasStubServer server;

    @Before
    public void start() throws Exception {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
        PhoneStandIns.resetSingleton(NasSmsSync.class);
        server = PhoneStandIns.startNas(tmp.newFolder("nas"));
    }

    @After
    public void stop() throws Exception {
        PhoneStandIns.stopNas(server);
        PhoneStandIns.resetSingleton(NasSmsSync.class);
        SQLiteHelper.getInstance().close();
    }

    @Test
    public void pushesLocalMessageAndPullsOneFromAnotherDevice() {
        SmsRepository repository = new SmsRepository();
        NasAppSmsDao local = new NasAppSmsDao();
        local.setResId("11");
        local.setSource("phone");
        local.setAddress("5550100");
        local.setBody("see you at nine");
        local.setDate(1_700_000_000_000L);
        local.setType(1);
        repository.addDao(local);

        assertTrue(NasSmsSync.getInstance().Sync());
        NasAppSmsDao pushed = repository.findById(local.getId());
        assertTrue(pushed.getNasId() > 0);
        assertEquals(3, pushed.getSyncHandle());
        assertEquals(2, pushed.getSyncResult());

        NasAppSmsDto other = new NasAppSmsDto();
        other.setResId("12");
        other.setSource("tablet");
        other.setAddress("5550199");
        other.setBody("running late");
        other.setDate(1_700_000_100_000L);
        other.setType(2);
        assertEquals(1, NavTypeRegistry.getTerminal().PostJsonObject("/NasSyncSms/Push", GsonUtils.toJson(other),
                NasAppSmsDto.class).getData().getSyncResult());
        assertTrue(NasSmsSync.getInstance().Sync());
        NasAppSmsDao pulled = repository.findByResId("12", "tablet");
        assertNotNull(pulled);
        assertEquals("running late", pulled.getBody());
        assertTrue(pulled.getNasId() > 0);
        assertEquals(2, repository.listPage(1, 10).size());
    }
}
