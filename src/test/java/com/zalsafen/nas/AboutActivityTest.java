package com.zalsafen.nas;

import android.os.Looper;
import android.widget.TextView;

import nasstub.NasStubServer;
import unnamed.NavTypeRegistry;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The About screen shows the app's version and the text that the NAS gives (GET /SysApp/About). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private NasStubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        NavTypeRegistry.getTerminal().logout();
    }

    @Test
    public void showsTheVersionAndTheNasText() throws Exception {
        File data = tmp.newFolder("nas");
        new File(data, "SysApp").mkdirs();
        Files.write(new File(data, "SysApp/about.txt").toPath(), "A NAS for the family photos".getBytes("UTF-8"));
        server = new NasStubServer(data, "T12345678901", "abcdefghijklmnop");
        NavTypeRegistry.getTerminal().setHost("127.0.0.1:" + server.start("127.0.0.1", 0));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.6.22.56 @BUILD 2026111801", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        TextView content = about.findViewById(R.id.tv_content);
        for (int i = 0; i < 200 && !"A NAS for the family photos".contentEquals(content.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("A NAS for the family photos", content.getText().toString());
    }
}
