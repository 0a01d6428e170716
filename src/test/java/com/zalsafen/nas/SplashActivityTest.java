package com.zalsafen.nas;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zalsafen.ScmApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01: the splash screen, the privacy consent and where the app goes next. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void firstStartAsksForConsentAndAgreeingGoesOnToBind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(app.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false));
        assertTrue(ScmApplication.crashReportInitialized);
        Intent next = nextStarted(app);
        assertNotNull(next);
        assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(splash.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false));
    }

    @Test
    public void storedConsentSkipsTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = nextStarted(app);
        assertNotNull(next);
        assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());
    }
}
