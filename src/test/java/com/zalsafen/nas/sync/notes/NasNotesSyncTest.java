package com.zalsafen.nas.sync.notes;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.http.NetworkGate;
import com.zalsafen.nas.PhoneStandIns;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dto.app.NasAppNotesDto;
import com.zalsafen.nas.sync.NasSyncFlusher;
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
import static org.junit.Assert.assertFalse;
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

    @Test
    public void aNoteSavedWhileTheNasWasUnreachableIsSentOnceItAnswersAgain() throws Exception {
        // As NasWatcher.init sets it up: the notes sync re-sends its pending rows when the gate opens.
        NasSyncFlusher.register(NasNotesSync.getInstance());
        NasSyncFlusher.start();
        try {
            NetworkGate.init(RuntimeEnvironment.getApplication());
            NetworkGate.setSystemConnected(true);
            assertTrue(NetworkGate.probeServer());
            assertTrue(NetworkGate.isOpen());
            int port = Integer.parseInt(NavTypeRegistry.getTerminal().getHost().split(":")[1]);
            server.stop();
            NasAppNotesQuery query = new NasAppNotesQuery();
            NasAppNotesDao local = new NasAppNotesDao();
            local.setResId("n3");
            local.setSource("Nas.Net");
            local.setTitle("Offline");
            local.setContent("written while the NAS was away");
            query.addDao(local);
            assertFalse(NasNotesSync.getInstance().Sync());

            server.start("127.0.0.1", port);
            assertTrue(NetworkGate.probeServer());
            // The flusher sends on a thread of its own.
            PhoneStandIns.waitFor(() -> query.findById(local.getId()).getNasId() > 0);
        } finally {
            NasSyncFlusher.unregister(NasNotesSync.getInstance());
        }
    }
}
