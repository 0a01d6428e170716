package com.zalsafen.model;

import com.zalsafen.http.NetworkGate;
import com.zalsafen.nas.dto.bind.BindParamsDto;
import com.zalsafen.nas.dto.bind.BindResultDto;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.GsonUtils;

import nasstub.NasStubServer;
import unnamed.NavTypeRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The NAS stand-in driven through the app's own ScmTerminal: bind, list and download. */
@RunWith(RobolectricTestRunner.class)
public class NasStandInTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private NasStubServer server;
    private ScmTerminal terminal;

    @Before
    public void start() throws Exception {
        File data = tmp.newFolder("nas");
        new File(data, "files/Public").mkdirs();
        Files.write(new File(data, "files/Public/report.txt").toPath(), "quarterly numbers".getBytes("UTF-8"));
        server = new NasStubServer(data, "T12345678901", "abcdefghijklmnop");
        int port = server.start("127.0.0.1", 0);
        // The app's own terminal, as the heartbeat (NetworkGate) uses it.
        terminal = NavTypeRegistry.getTerminal();
        terminal.setHost("127.0.0.1:" + port);
    }

    @After
    public void stop() {
        server.stop();
    }

    private ScmApiDataResponse<BindResultDto> bind(String pass) {
        BindParamsDto params = new BindParamsDto();
        params.setCodes("T12345678901");
        params.setPass(pass);
        return terminal.PostJsonObject("/Terminal/Bind", GsonUtils.toJson(params), BindResultDto.class);
    }

    @Test
    public void bindListAndDownload() throws Exception {
        assertTrue(NetworkGate.probeServer());
        ScmApiDataResponse<BindResultDto> refused = bind("wrongwrongwrong1");
        assertFalse(refused.isSuccess());

        BindResultDto bound = bind("abcdefghijklmnop").getData();
        terminal.setTerminalId(bound.getTerminalId());
        terminal.setTerminalCodes(bound.getTerminalCodes());
        terminal.setUserId(bound.getUserId());
        terminal.setUserCodes(bound.getUserCodes());
        terminal.setAccessToken(bound.getAccessToken());

        Map<String, String> query = new HashMap<>();
        query.put("key", "report");
        ScmApiDataResponse<NasResFileResultDto> page = terminal.GetObject("/NasResFile/Pages", query, NasResFileResultDto.class);
        assertTrue(page.isSuccess());
        assertEquals(1, page.getData().items.size());
        NasResFileDto file = page.getData().items.get(0);
        assertEquals("/Public/report.txt", file.getPath());

        File local = tmp.newFile("report.txt");
        assertTrue(terminal.DownloadFile("/NasFile/df/" + file.getId(), local, 5000, 5000));
        assertArrayEquals("quarterly numbers".getBytes("UTF-8"), Files.readAllBytes(local.toPath()));

        terminal.setAccessToken("stolen");
        assertFalse(terminal.GetObject("/NasResFile/Pages", query, NasResFileResultDto.class).isSuccess());
        terminal.setTerminalId(0);
    }
}
