package com.zalsafen.nas.views.dev;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.MainActivityTest;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.profiles.ProfilesFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reaches the profiles tab's dev entries as a user does: five quick taps on the version, then the entry. The main
 * screen needs the local database (the splash screen sets it up); the caller closes it.
 */
final class DevEntries {
    private DevEntries() {
    }

    /** Returns the intent the chosen dev entry starts. The caller resets NavTypeRegistry.initialized. */
    static Intent open(Function<ProfilesFragment, View> entry) {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfilesFragment profiles = (ProfilesFragment) MainActivityTest.tap(main, R.id.navigation_mine);
        for (int i = 0; i < 5; i++) profiles.binding.llVer.performClick();
        assertEquals(View.VISIBLE, profiles.binding.llDev.getVisibility());
        entry.apply(profiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the dev entry opened nothing", next);
        return next;
    }
}
