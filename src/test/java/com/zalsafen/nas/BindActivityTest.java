package com.zalsafen.nas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.sync.NasWatcher;
import com.zalsafen.views.BrowserActivity;

import nasstub.NasStubServer;
import unnamed.NavTypeRegistry;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding the phone to the NAS stand-in from the bind screen (form, scan result, demo) and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
    static final String CODE = "T12345678901";
    static final String PASS = "abcdefghijklmnop";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private NasStubServer server;
    private String host;
    private Application app;
    private BindActivity activity;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SQLiteHelper.setup(app); // as the splash does before the bind screen
        server = new NasStubServer(tmp.newFolder("nas"), CODE, PASS);
        host = "127.0.0.1:" + server.start("127.0.0.1", 0);
        activity = Robolectric.buildActivity(BindActivity.class).setup().get();
    }

    @After
    public void stop() throws InterruptedException {
        // A bind starts the watcher on its own thread (BindCallback); let it finish before closing it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("nas-watcher-init".equals(t.getName())) t.join(5000);
        }
        NasWatcher.getInstance().close();
        NavTypeRegistry.getTerminal().logout();
        server.stop();
        SQLiteHelper.getInstance().close();
    }

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    static Intent nextStarted(Application app) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private void fill(String h, String code, String pass, boolean agreed) {
        ((EditText) activity.findViewById(R.id.et_host)).setText(h);
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_pass)).setText(pass);
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(agreed);
    }

    private void assertBoundAndOnMain(String expectedCode) throws InterruptedException {
        Intent next = nextStarted(app);
        assertNotNull("MainActivity was not opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        assertTrue(terminal.getTerminalId() > 1000);
        SharedPreferences cfg = app.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE);
        assertEquals(terminal.getTerminalId(), cfg.getLong("terminal_id", 0));
        assertEquals(expectedCode, cfg.getString("terminal_codes", ""));
        assertEquals(terminal.getAccessToken(), cfg.getString("access_token", ""));
        assertFalse(cfg.getString("access_token", "").isEmpty());
        assertFalse(activity.progressDialog != null && activity.progressDialog.isShowing());
    }

    @Test
    public void goodBindStoresTheTerminalInitsFoldersAndOpensMain() throws Exception {
        fill(host, CODE, PASS, true);
        activity.findViewById(R.id.bt_bind).performClick();
        // MainActivity is opened only from the reply of /NasFolder/Init (BindCallback), posted with the new token.
        assertBoundAndOnMain(CODE);
        assertEquals("http://" + host, app.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE).getString("host", ""));
    }

    @Test
    public void untickedAgreementOrBadFieldGivesTheAppsMessageAndStays() throws Exception {
        fill(host, CODE, PASS, false);
        activity.findViewById(R.id.bt_bind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.message_agreement_check_required), ShadowToast.getTextOfLatestToast());

        fill("  ", CODE, PASS, true);
        activity.findViewById(R.id.bt_bind).performClick();
        assertEquals("主机地址不能为空！", String.valueOf(((EditText) activity.findViewById(R.id.et_host)).getError()));

        fill(host, "T1234", PASS, true);
        activity.findViewById(R.id.bt_bind).performClick();
        assertEquals("无效的终端代码！", String.valueOf(((EditText) activity.findViewById(R.id.et_code)).getError()));

        fill(host, CODE, "short", true);
        activity.findViewById(R.id.bt_bind).performClick();
        assertEquals("无效的终端口令！", String.valueOf(((EditText) activity.findViewById(R.id.et_pass)).getError()));

        assertNull("no bind was posted", activity.progressDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedBindShowsTheServersMessage() throws Exception {
        fill(host, CODE, "wrongwrongwrong1", true);
        activity.findViewById(R.id.bt_bind).performClick();
        assertTrue(waitFor(() -> "The terminal code or pass is wrong".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.progressDialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(NavTypeRegistry.getTerminal().getTerminalId() <= 1000);
        assertFalse(activity.isFinishing());
    }

    /** Taps the scan entry and hands the scanner's result back, as the camera screen does. */
    private void scan(String contents) {
        activity.findViewById(R.id.tv_scan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the scanner was not opened", scanner);
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scanner.intent.getComponent().getClassName());
        shadowOf(app).getNextStartedActivity(); // the scanner itself
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanResultBindsThroughTheScanner() throws Exception {
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A result that is not host;codes;pass is refused with the app's message.
        scan(host + ";" + CODE);
        assertEquals(activity.getString(R.string.toast_bind_invalid_terminal_info), ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);

        scan(host + ";" + CODE + ";" + PASS);
        assertBoundAndOnMain(CODE);
    }

    @Test
    public void scanWithoutTheCameraAsksForItFirst() {
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        activity.findViewById(R.id.tv_scan).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1002, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission screen

        activity.onRequestPermissionsResult(1002, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.toast_bind_camera_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1002, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void demoEntryBindsToTheDemoServer() throws Exception {
        // The demo server is http://demo.storage.example (port 80), mapped to 127.0.0.1 by stubs/hosts.
        NasStubServer demo = new NasStubServer(tmp.newFolder("demo"), "YOUR_TERMINAL_CODE", "YOUR_TERMINAL_PASS");
        try {
            demo.start("127.0.0.1", 80);
        } catch (IOException e) {
            Assume.assumeNoException("port 80 of 127.0.0.1 is not to be had here", e);
        }
        try {
            ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
            activity.findViewById(R.id.tv_demo).performClick();
            assertBoundAndOnMain("YOUR_TERMINAL_CODE");
        } finally {
            demo.stop();
        }
    }

    @Test
    public void installEntryOpensItsHelpPageInTheBrowser() {
        activity.findViewById(R.id.tv_install).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.storage.example/help.html", next.getStringExtra("scm_key_text"));
        // The browser loads the page it is given (the web view itself does no network here).
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        assertEquals("http://www.storage.example/help.html", shadowOf(browser.webView).getLastLoadedUrl());
    }
}
