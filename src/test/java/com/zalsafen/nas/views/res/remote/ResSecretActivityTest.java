package com.zalsafen.nas.views.res.remote;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.R;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import unnamed.NavTypeRegistry;
import unnamed.ViewFinder;

import static com.zalsafen.nas.views.res.remote.RemoteStand.nextStarted;
import static com.zalsafen.nas.views.res.remote.RemoteStand.settle;
import static com.zalsafen.nas.views.res.remote.RemoteStand.tapRow;
import static com.zalsafen.nas.views.res.remote.RemoteStand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Secret box (J10): status, setting a passcode, unlocking, listing with the token, backoff and lockout, relock, change. */
@RunWith(RobolectricTestRunner.class)
public class ResSecretActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RemoteStand nas;
    private ActivityController<ResSecretActivity> controller;
    private ResSecretActivity screen;

    @Before
    public void start() throws Exception {
        nas = new RemoteStand(tmp.newFolder("nas"));
        nas.put("Secret/diary.txt", "dear diary");
    }

    @After
    public void stop() {
        nas.close();
    }

    private void presetPasscode(String passcode) {
        assertTrue(nas.terminal.PostJsonObject("/NasResSecret/Set", "{\"passcode\":\"" + passcode + "\"}", Object.class).isSuccess());
    }

    private void open() {
        NasResFileDvo dir = nas.entry("/Secret");
        NavTypeRegistry.resFile = dir;
        controller = Robolectric.buildActivity(ResSecretActivity.class, new Intent().putExtra("scm_key_long", dir.getId())).setup();
        screen = controller.get();
    }

    private void submit(String passcode, String newPasscode, String confirm) {
        ((EditText) screen.findViewById(R.id.et_passcode)).setText(passcode);
        ((EditText) screen.findViewById(R.id.et_new_passcode)).setText(newPasscode);
        ((EditText) screen.findViewById(R.id.et_confirm)).setText(confirm);
        screen.findViewById(R.id.bt_auth_submit).performClick();
    }

    private String error() {
        TextView v = screen.findViewById(R.id.tv_auth_error);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /**
     * Lets time pass: the session's clock stamps (wall-clock times the app compares with now) move back by that
     * much, and the main looper's own clock runs on, so the screen's countdown ticks.
     */
    private static void letTimePass(long seconds) {
        synchronized (ViewFinder.class) {
            ViewFinder.retryAvailableAt -= seconds * 1000;
            ViewFinder.lockoutUntil -= seconds * 1000;
            if (ViewFinder.lastActiveAt > 0) ViewFinder.lastActiveAt -= seconds * 1000;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.rv_file_list);
    }

    private int rows() {
        return ((com.zalsafen.adapter.ScmViewItemAdapter<?>) list().getAdapter()).getItems().size();
    }

    @Test
    public void withoutPasscodeSetsOneThenListsTheSecretFilesAndOpensThemAsSecret() throws Exception {
        open();
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Setup);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_confirm).getVisibility());

        submit("", "", "");
        assertEquals(screen.getString(R.string.hint_secret_passcode), error());
        submit("12345", "", "12345");
        assertEquals(screen.getString(R.string.message_secret_passcode_short), error());
        submit("123456", "", "123457");
        assertEquals(screen.getString(R.string.message_secret_passcode_mismatch), error());
        settle();
        assertEquals(ResSecretActivity.AuthState.Setup, screen.authState);

        submit("123456", "", "123456");
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Unlocked && rows() == 1);
        assertTrue(ViewFinder.hasToken());
        assertEquals(View.VISIBLE, list().getVisibility());

        tapRow(list(), 0);
        Intent next = nextStarted();
        assertEquals(TextEditorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("scm_extra_secret", false));
    }

    @Test
    public void wrongPasscodesShowTheServersMessageBackOffAndLockOutAfterFive() throws Exception {
        presetPasscode("right-one");
        open();
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Locked);
        Button submitButton = screen.findViewById(R.id.bt_auth_submit);

        long[] waits = {1, 2, 4, 8, 60};
        for (int i = 0; i < waits.length; i++) {
            submit("wrong-" + i, "", "");
            final long wait = waits[i];
            waitFor(() -> screen.getString(R.string.message_secret_wait, wait).equals(submitButton.getText().toString()));
            assertEquals(screen.getString(R.string.message_secret_verify_failed, "The passcode is wrong"), error());
            assertFalse(submitButton.isEnabled());
            // A tap while waiting sends nothing.
            submitButton.performClick();
            settle();
            assertEquals(ResSecretActivity.AuthState.Locked, screen.authState);
            letTimePass(wait);
            assertTrue(submitButton.isEnabled());
        }
        submit("right-one", "", "");
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Unlocked && rows() == 1);
    }

    @Test
    public void relocksAfterThirtySecondsAwayAndTheMenuChangesThePasscode() throws Exception {
        presetPasscode("first-pass");
        open();
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Locked);
        submit("first-pass", "", "");
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Unlocked && rows() == 1);

        // Away for a short while: still open.
        controller.pause().stop();
        letTimePass(10);
        controller.restart().resume();
        assertEquals(ResSecretActivity.AuthState.Unlocked, screen.authState);
        assertEquals(View.VISIBLE, list().getVisibility());
        // Away for longer than 30 s: locked again, the list and the token dropped.
        controller.pause().stop();
        letTimePass(31);
        controller.restart().resume();
        assertEquals(ResSecretActivity.AuthState.Locked, screen.authState);
        assertFalse(ViewFinder.hasToken());
        assertEquals(0, rows());

        submit("first-pass", "", "");
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Unlocked && rows() == 1);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_change_passcode));
        assertEquals(ResSecretActivity.AuthState.Change, screen.authState);
        submit("first-pass", "second-pass", "second-pass");
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Locked);
        waitFor(() -> screen.getString(R.string.message_secret_changed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ViewFinder.hasToken());

        submit("first-pass", "", "");
        waitFor(() -> error().contains("The passcode is wrong"));
        letTimePass(1);
        submit("second-pass", "", "");
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Unlocked && rows() == 1);
    }

    @Test
    public void awayForMoreThanThirtySecondsWhileChangingThePasscodeLocksAgain() throws Exception {
        presetPasscode("first-pass");
        open();
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Locked);
        submit("first-pass", "", "");
        waitFor(() -> screen.authState == ResSecretActivity.AuthState.Unlocked && rows() == 1);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_change_passcode));
        assertEquals(ResSecretActivity.AuthState.Change, screen.authState);

        controller.pause().stop();
        letTimePass(31);
        controller.restart().resume();
        assertEquals(ResSecretActivity.AuthState.Locked, screen.authState);
        assertFalse(ViewFinder.hasToken());
        assertEquals(0, rows());

        screen.onSupportNavigateUp();
        assertEquals(View.GONE, list().getVisibility());
    }
}
