package com.zalsafen.nas.sync.notes;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.PhoneStandIns;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dto.app.NasAppNotesDto;
import com.zalsafen.utils.GsonUtils;

import nasstub.NasStubServer;
import unnamed.NasAppNotesQuery;
import unnamed.NavTypeRegistry;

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

/** Notes push/pull against the NAS stand-in (/NasSyncNotes/Push, /Pull). */
@RunWith(RobolectricTestRunner.class)
public class NasNotesSyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private NasStubServer server;

    @Before
    public void start() throws Exception {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
        PhoneStandIns.resetSingleton(NasNotesSync.class);
        server = PhoneStandIns.startNas(tmp.newFolder("nas"));
    }

    @After
    public void stop() throws Exception {
        PhoneStandIns.stopNas(server);
        PhoneStandIns.resetSingleton(NasNotesSync.class);
        SQLiteHelper.getInstance().close();
    }

    @Test
    public void pushesLocalNoteAndPullsOneFromAnotherDevice() {
        NasAppNotesQuery query = new NasAppNotesQuery();
        NasAppNotesDao local = new NasAppNotesDao();
        local.setResId("n1");
        local.setSource("Nas.Net");
        local.setTitle("Shopping");
        local.setContent("milk, eggs");
        query.addDao(local);

        assertTrue(NasNotesSync.getInstance().Sync());
        NasAppNotesDao pushed = query.findById(local.getId());
        assertTrue(pushed.getNasId() > 0);
        assertEquals(3, pushed.getSyncHandle());
        assertEquals(2, pushed.getSyncResult());

        NasAppNotesDto other = new NasAppNotesDto();
        other.setResId("n2");
        other.setSource("tablet");
        other.setTitle("Ideas");
        other.setContent("a garden");
        assertEquals(1, NavTypeRegistry.getTerminal().PostJsonObject("/NasSyncNotes/Push", GsonUtils.toJson(other),
                NasAppNotesDto.class).getData().getSyncResult());
        assertTrue(NasNotesSync.getInstance().Sync());
        NasAppNotesDao pulled = query.findByResIdAndSource("n2", "tablet");
        assertNotNull(pulled);
        assertEquals("a garden", pulled.getContent());
        assertTrue(pulled.getNasId() > 0);
    }
}
