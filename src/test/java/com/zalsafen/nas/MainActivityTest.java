package com.zalsafen.nas;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.sync.NasSyncService;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;
import com.zalsafen.nas.views.home.HomeFragment;
import com.zalsafen.nas.views.profiles.ProfilesFragment;
import com.zalsafen.nas.views.res.remote.ResRemoteFragment;

import unnamed.NavTypeRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's bottom navigation and what it starts on the way in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        SQLiteHelper.setup(app); // as the splash does before the main screen
        NavTypeRegistry.extensionsByType.clear();
    }

    @After
    public void stop() {
        NavTypeRegistry.extensionsByType.clear();
        SQLiteHelper.getInstance().close();
    }

    /** The fragment the nav host shows now. */
    public static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a tab of the bottom navigation, as the user does. */
    public static Fragment tap(MainActivity activity, int itemId) {
        activity.findViewById(R.id.nav_view).findViewById(itemId).performClick();
        return shown(activity);
    }

    /** The all-files access that VendorUtils.hasStoragePermission asks for (Android 11+). */
    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void bottomNavigationSwitchesBetweenTheFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(tap(activity, R.id.navigation_cfg_folder) instanceof CfgFolderFragment);
        assertTrue(tap(activity, R.id.navigation_res_remote) instanceof ResRemoteFragment);
        assertTrue(tap(activity, R.id.navigation_mine) instanceof ProfilesFragment);
        assertTrue(tap(activity, R.id.navigation_home) instanceof HomeFragment);
        assertEquals(activity.getString(R.string.title_home), String.valueOf(activity.getSupportActionBar().getTitle()));
    }

    @Test
    public void withStorageAccessTheFileTypesAreFilledAndARunningSyncIsRestarted() {
        app.getSharedPreferences("nas_sync_prefs", Context.MODE_PRIVATE).edit().putBoolean("service_running", true).commit();
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(((List) NavTypeRegistry.extensionsByType.get(41)).contains("jpg"));
        assertEquals(43, NavTypeRegistry.typeForName("MKV"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NasSyncService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void withoutStorageAccessNothingIsStarted() {
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        app.getSharedPreferences("nas_sync_prefs", Context.MODE_PRIVATE).edit().putBoolean("service_running", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(NavTypeRegistry.extensionsByType.isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
