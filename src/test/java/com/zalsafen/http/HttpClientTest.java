package com.zalsafen.http;

import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dto.bind.BindResultDto;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.response.ScmApiDataResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The HTTP client against a local server: the terminal's calls and the client's rules. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;
    private final HttpClient http = HttpClient.getInstance();

    @Before
    public void start() throws IOException {
        server = new LocalServer();
        server.openGate();
    }

    @After
    public void stop() {
        server.close();
    }

    /** The sync engine's blocking calls: a signed GET with its query and a JSON POST, each reply parsed. */
    @Test
    public void terminalGetAndPostReturnTheParsedReply() throws Exception {
        ScmTerminal terminal = new ScmTerminal();
        terminal.setHost(server.host());
        terminal.setTerminalId(1234567L);
        terminal.setAccessToken("acc");

        server.reply(200, "{\"success\":true,\"code\":0,\"data\":{\"id\":7,\"name\":\"a b.txt\",\"size\":5,\"modify_time\":99}}");
        ScmApiDataResponse<NasResFileDto> file = terminal.GetObject("/NasResFile/Info",
                Collections.singletonMap("path", "/a b.txt"), NasResFileDto.class);
        assertEquals(7, file.getData().getId());
        assertEquals("a b.txt", file.getData().getName());
        assertEquals(99, file.getData().getModifyTime());
        LocalServer.Got get = server.got.poll(5, TimeUnit.SECONDS);
        assertEquals("GET", get.method);
        assertEquals("/api/NasResFile/Info", get.uri.getPath());
        assertEquals("path=/a b.txt", get.uri.getQuery());
        assertTrue(get.auth, get.auth.startsWith("Terminal "));

        server.reply(200, "{\"success\":true,\"data\":{\"terminal_id\":1234567,\"access_token\":\"new\"}}");
        ScmApiDataResponse<BindResultDto> bound = terminal.PostJsonObject("/Terminal/Refresh", "{\"refresh_token\":\"r\"}", BindResultDto.class);
        assertTrue(bound.isSuccess());
        assertEquals("new", bound.getData().getAccessToken());
        LocalServer.Got post = server.got.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", post.method);
        assertEquals("{\"refresh_token\":\"r\"}", post.body);
        assertTrue(post.type, post.type.startsWith("application/json"));
    }

    /** A GET is tried again after a 5xx; a POST is sent once and its 5xx is an IOException. */
    @Test
    public void onlyGetIsRetriedAfterAServerError() throws Exception {
        server.reply(503, "busy").reply(200, "ok");
        assertEquals("ok", http.get(server.url("/x")));
        assertEquals(2, server.got.size());

        server.got.clear();
        server.reply(500, "boom").reply(200, "again");
        try {
            http.postJsonForString(server.url("/y"), null, "{}");
            fail("a 500 reply must throw");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("500"));
        }
        assertEquals(1, server.got.size());
    }

    @Test
    public void downloadSavesTheBodyWithProgressAndAMissingFileLeavesNothing() throws Exception {
        File saved = new File(tmp.getRoot(), "sub/a.txt");
        List<Integer> progress = new ArrayList<>();
        server.reply(200, "0123456789");
        assertTrue(http.downloadFile(server.url("/a.txt"), saved, (percent, done, total) -> progress.add(percent)));
        assertEquals("0123456789", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals(100, (int) progress.get(progress.size() - 1));

        File missing = new File(tmp.getRoot(), "b.txt");
        assertFalse(http.downloadFile(server.url("/b.txt"), missing, null));
        assertFalse(missing.exists());
    }

    @Test
    public void aClosedNetworkGateStopsRequestsBeforeTheyLeave() throws Exception {
        NetworkGate.setSystemConnected(false);
        try {
            http.get(server.url("/x"));
            fail("the closed gate must refuse the request");
        } catch (IOException expected) {
            assertTrue(server.got.isEmpty());
        } finally {
            NetworkGate.setSystemConnected(true);
        }
        server.reply(200, "ok");
        assertEquals("ok", http.get(server.url("/x")));
    }
}
