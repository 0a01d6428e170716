package com.zalsafen.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsafen.http.HttpSecurityPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bound terminal in the app's settings, and the address and token it sends. */
@RunWith(RobolectricTestRunner.class)
public class ScmTerminalTest {

    @Test
    public void boundTerminalIsSavedAndReadBackOnTheNextStart() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("scm_cfg", Context.MODE_PRIVATE);
        ScmTerminal bound = new ScmTerminal();
        bound.setHost("192.168.1.20:5000");
        bound.setTerminalId(1234567L);
        bound.setTerminalCodes("T12345678901");
        bound.setTerminalNames("Phone");
        bound.setUserId(42L);
        bound.setUserCodes("U42");
        bound.setUserNames("Ann");
        bound.setAvatar("/a.png");
        bound.setAccessToken("acc");
        bound.setRefreshToken("ref");
        bound.setExpireTime(3600);
        bound.setSyncWifiOnly(false);
        bound.saveConfig(prefs);

        // the next start reads it back as SplashNavigator does: loadConfig, then the id and the server
        ScmTerminal restored = new ScmTerminal();
        restored.loadConfig(prefs);
        restored.setTerminalId(prefs.getLong("terminal_id", 0L));
        restored.setHost(prefs.getString("host", ""));

        assertEquals(1234567L, restored.getTerminalId());
        assertEquals("T12345678901", restored.getTerminalCodes());
        assertEquals("Phone", restored.getTerminalNames());
        assertEquals(42L, restored.getUserId());
        assertEquals("U42", restored.getUserCodes());
        assertEquals("Ann", restored.getUserNames());
        assertEquals("/a.png", restored.getAvatar());
        assertEquals("acc", restored.getAccessToken());
        assertEquals("ref", restored.getRefreshToken());
        assertEquals(bound.getExpiresIn(), restored.getExpiresIn());
        assertEquals(bound.getExpiredIn(), restored.getExpiredIn());
        assertFalse(restored.isExpired());
        assertFalse(restored.isSyncWifiOnly());
        assertEquals("192.168.1.20:5000", restored.getHost());
        assertEquals("http://192.168.1.20:5000/api/Hb/Echo", restored.getApiUrl("/Hb/Echo"));
    }

    @Test
    public void anAddressWithSchemeOrTrailingSlashGivesTheSameApiUrls() {
        ScmTerminal t = new ScmTerminal();
        t.setHost("HTTPS://Nas.Example:5001/");
        assertEquals("nas.example:5001", t.getHost());
        assertEquals("https://nas.example:5001/api/Hb/Echo", t.getApiUrl("/Hb/Echo"));
        assertEquals("https://nas.example:5001/data/a.jpg", t.getDataUrl("/a.jpg"));
    }

    @Test
    public void aServerNameWithoutADotAndWithAPortIsTrustedByItsBareName() {
        ScmTerminal t = new ScmTerminal();
        t.setHost("https://mynas:5001");
        assertEquals("mynas:5001", t.getHost());
        assertTrue(HttpSecurityPolicy.isSelfSignedAllowed("mynas"));
        assertTrue(HttpSecurityPolicy.isCleartextAllowed("mynas"));
        assertFalse(HttpSecurityPolicy.isSelfSignedAllowed("othernas"));
    }

    @Test
    public void onlyABoundTerminalSignsItsRequests() throws Exception {
        ScmTerminal t = new ScmTerminal();
        t.setTerminalId(1000L);
        assertNull(t.getHeaders().get("Authorization"));

        t.setTerminalId(1234567L);
        t.setTerminalCodes("T1");
        t.setUserId(42L);
        t.setUserCodes("U42");
        t.setAccessToken("acc");
        String auth = t.getHeaders().get("Authorization");
        assertTrue(auth, auth.startsWith("Terminal "));
        String plain = new String(Base64.getDecoder().decode(auth.substring(9)), StandardCharsets.UTF_8);
        int last = plain.lastIndexOf(':');
        String head = plain.substring(0, last);
        assertTrue(head, head.startsWith("1234567:T1:42:U42:"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((head + ":acc").getBytes(StandardCharsets.UTF_8));
        assertTrue(plain, String.format("%032x", new BigInteger(1, md5)).equalsIgnoreCase(plain.substring(last + 1)));
    }
}
