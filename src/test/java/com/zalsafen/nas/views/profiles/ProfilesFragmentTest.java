package com.zalsafen.nas.views.profiles;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.AboutActivity;
import com.zalsafen.nas.BindActivity;
import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.MainActivityTest;
import com.zalsafen.nas.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profiles tab's entries: dark mode, about and links, the dev toggle, logout and the update check. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private MainActivity activity;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        SQLiteHelper.setup(app);
    }

    @After
    public void stop() {
        NavTypeRegistry.initialized = false;
        NavTypeRegistry.getTerminal().logout();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        SQLiteHelper.getInstance().close();
    }

    /** The main screen, switched to the profiles tab by its bottom navigation. */
    private ProfilesFragment profiles() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (ProfilesFragment) MainActivityTest.tap(activity, R.id.navigation_mine);
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return next;
    }

    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    @Test
    public void darkModeStoresTheChoiceAndAppliesIt() {
        ProfilesFragment profiles = profiles();
        profiles.binding.llDarkMode.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, shadowOf(dialog).getItems().length);
        TextView label = profiles.binding.tvDarkMode;
        shadowOf(dialog).clickOnItem(2);
        assertEquals(2, app.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE).getInt("color_mode", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("深色模式", label.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutAndLinksOpenTheirScreens() {
        ProfilesFragment profiles = profiles();
        profiles.binding.llAbout.performClick();
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
        profiles.binding.llPrivacy.performClick();
        Intent browser = next();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://www.vendor.example/privacy.html", browser.getStringExtra("scm_key_text"));
    }

    @Test
    public void fiveQuickTapsOnTheVersionToggleTheDevEntries() {
        ProfilesFragment profiles = profiles();
        assertEquals(View.GONE, profiles.binding.llDev.getVisibility());
        for (int i = 0; i < 4; i++) profiles.binding.llVer.performClick();
        assertEquals(View.GONE, profiles.binding.llDev.getVisibility());
        profiles.binding.llVer.performClick();
        assertTrue(NavTypeRegistry.initialized);
        assertEquals(View.VISIBLE, profiles.binding.llDev.getVisibility());
        for (int i = 0; i < 5; i++) profiles.binding.llVer.performClick();
        assertFalse(NavTypeRegistry.initialized);
        assertEquals(View.GONE, profiles.binding.llDev.getVisibility());
    }

    @Test
    public void logoutClearsTheConfigAndGoesBackToBind() {
        app.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE).edit()
                .putLong("terminal_id", 1000000000001001L).putString("access_token", "token").commit();
        NavTypeRegistry.getTerminal().setTerminalId(1000000000001001L);
        NavTypeRegistry.getTerminal().setAccessToken("token");
        ProfilesFragment profiles = profiles();
        profiles.binding.btLogout.performClick();
        assertTrue(app.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(0, NavTypeRegistry.getTerminal().getTerminalId());
        assertEquals(BindActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The version server http://www.update-server.example (port 80) is mapped to 127.0.0.2 by stubs/hosts. */
    private NasStubServer versionServer(String apk) throws IOException {
        File data = tmp.newFolder("ver");
        new File(data, "SysApp").mkdirs();
        Files.write(new File(data, "SysApp/" + apk).toPath(), new byte[2048]);
        NasStubServer server = new NasStubServer(data, "T12345678901", "abcdefghijklmnop");
        try {
            server.start("127.0.0.2", 80);
        } catch (IOException e) {
            Assume.assumeNoException("port 80 of 127.0.0.2 is not to be had here", e);
        }
        return server;
    }

    @Test
    public void updateCheckShowsTheDialogForANewerBuild() throws Exception {
        NasStubServer server = versionServer("Nas.Net_v57.apk");
        try {
            ProfilesFragment profiles = profiles();
            profiles.binding.llCheckUpdate.performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != loading));
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertFalse(loading.isShowing());
            TextView title = update.findViewById(androidx.appcompat.R.id.alertTitle);
            assertEquals(activity.getString(R.string.title_update_found, "Build 57"), title.getText().toString());
            assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("Nas.Net_v57.apk"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void updateCheckSaysSoWhenTheBuildIsNotNewer() throws Exception {
        NasStubServer server = versionServer("Nas.Net_v56.apk");
        try {
            profiles().binding.llCheckUpdate.performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(waitFor(() -> !loading.isShowing()));
            assertEquals(activity.getString(R.string.toast_already_latest), ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog() == loading);
        } finally {
            server.stop();
        }
    }
}
