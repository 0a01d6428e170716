package com.zalsafen.nas.sync.contacts;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.PhoneStandIns;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dto.app.NasAppContactsDto;
import com.zalsafen.utils.GsonUtils;

import nasstub.NasStubServer;
import unnamed.NasAppContactsRepository;
import unnamed.NavTypeRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contacts push/pull against the NAS stand-in (/NasSyncContacts/Push, /Pull). */
@RunWith(RobolectricTestRunner.class)
public class NasContactsSyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private NasStubServer server;
    private NasAppContactsRepository repository;

    @Before
    public void start() throws Exception {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
        PhoneStandIns.resetSingleton(NasContactsSync.class);
        repository = new NasAppContactsRepository();
        server = PhoneStandIns.startNas(tmp.newFolder("nas"));
    }

    @After
    public void stop() throws Exception {
        PhoneStandIns.stopNas(server);
        PhoneStandIns.resetSingleton(NasContactsSync.class);
        SQLiteHelper.getInstance().close();
    }

    private NasAppContactsDao saveLocal(String name) {
        NasAppContactsDao dao = new NasAppContactsDao();
        dao.setName(name);
        dao.setResId("42");
        dao.setSource("phone");
        dao.setPhones("[{\"type\":\"MOBILE\",\"phone\":\"5550100\"}]");
        repository.addDao(dao);
        return dao;
    }

    /** Pushes a contact from another device straight to the stand-in. */
    private NasAppContactsDto pushFromOtherDevice(NasAppContactsDto dto) {
        return NavTypeRegistry.getTerminal().PostJsonObject("/NasSyncContacts/Push", GsonUtils.toJson(dto),
                NasAppContactsDto.class).getData();
    }

    private NasAppContactsDao byName(String name) {
        for (NasAppContactsDao dao : repository.findAllActive()) if (name.equals(dao.getName())) return dao;
        return null;
    }

    @Test
    public void pushesLocalContactAndPullsOneFromAnotherDevice() {
        NasAppContactsDao local = saveLocal("Ann");
        assertTrue(NasContactsSync.getInstance().Sync());
        NasAppContactsDao pushed = repository.findById(local.getId());
        assertTrue(pushed.getNasId() > 0);
        assertEquals(3, pushed.getSyncHandle());
        assertEquals(2, pushed.getSyncResult());
        assertTrue(repository.findPendingSync().isEmpty());

        NasAppContactsDto other = new NasAppContactsDto();
        other.setName("Bob");
        other.setResId("7");
        other.setSource("tablet");
        assertEquals(1, pushFromOtherDevice(other).getSyncResult());
        assertTrue(NasContactsSync.getInstance().Sync());
        NasAppContactsDao pulled = byName("Bob");
        assertTrue(pulled != null && pulled.getNasId() > 0);
        assertEquals("tablet", pulled.getSource());
        assertEquals(2, repository.findAllActive().size());
    }

    @Test
    public void newerServerCopyReplacesAnOlderLocalEdit() {
        NasAppContactsDao local = saveLocal("Ann");
        assertTrue(NasContactsSync.getInstance().Sync());
        NasAppContactsDao pushed = repository.findById(local.getId());

        NasAppContactsDto other = new NasAppContactsDto();
        other.setNasId(pushed.getNasId());
        other.setName("Ann Lee");
        other.setModifyTime(pushed.getModifyTime() + 60_000);
        assertEquals(1, pushFromOtherDevice(other).getSyncResult());

        pushed.setName("Ann Local");
        pushed.setModifyTime(pushed.getModifyTime() + 1);
        pushed.setSyncHandle(1);
        repository.updateDao(pushed);
        assertTrue(NasContactsSync.getInstance().Sync());
        NasAppContactsDao after = repository.findById(local.getId());
        assertEquals("Ann Lee", after.getName());
        assertEquals(3, after.getSyncHandle());
    }

    @Test
    public void unreachableNasKeepsTheContactPending() {
        NasAppContactsDao local = saveLocal("Ann");
        server.stop();
        assertFalse(NasContactsSync.getInstance().Sync());
        NasAppContactsDao failed = repository.findById(local.getId());
        assertEquals(1, failed.getSyncHandle());
        assertEquals(1, failed.getSyncResult());
        assertEquals(0, failed.getNasId());
        List<NasAppContactsDao> pending = repository.findPendingSync();
        assertEquals(1, pending.size());
    }
}
