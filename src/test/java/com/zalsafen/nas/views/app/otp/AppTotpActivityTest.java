package com.zalsafen.nas.views.app.otp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.sync.totp.NasTotpSync;
import com.zalsafen.nas.views.app.NasStandIn;
import com.zalsafen.utils.TotpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import unnamed.NasAppOtpSyncManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TOTP: codes, add by URI / scan / hand, info and copy, delete, push and pull. */
@RunWith(RobolectricTestRunner.class)
public class AppTotpActivityTest {
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"; // "12345678901234567890"
    private static final String URI = "otpauth://totp/Example:alice@example.com?secret=" + SECRET + "&issuer=Example";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void open() {
        NasStandIn.openDatabase();
    }

    @After
    public void close() {
        NasStandIn.resetSingleton(NasTotpSync.class, "_Instance");
        NasStandIn.closeDatabase();
    }

    @Test
    public void codesMatchRfc6238() {
        String sha256 = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZA====";
        String sha512 = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNA=";
        assertEquals("94287082", TotpUtils.generateCode(SECRET, 1, 8, 30, 59_000L));
        assertEquals("46119246", TotpUtils.generateCode(sha256, 2, 8, 30, 59_000L));
        assertEquals("90693936", TotpUtils.generateCode(sha512, 3, 8, 30, 59_000L));
        assertEquals("07081804", TotpUtils.generateCode(SECRET, 1, 8, 30, 1111111109_000L));
        assertEquals("69279037", TotpUtils.generateCode(SECRET, 1, 8, 30, 2000000000_000L));
        assertEquals("287082", TotpUtils.generateCode(SECRET, 1, 6, 30, 59_000L));
        assertEquals(1, TotpUtils.getRemainingSeconds(30, 59_000L));
        assertEquals("", TotpUtils.generateCode("!!", 1, 6, 30, 59_000L));
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_totp_list);
    }

    private static AlertDialog chooseAddMethod(Activity list, int which) {
        list.findViewById(R.id.btn_add_totp).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private static String code(long time) {
        return TotpUtils.formatCode(TotpUtils.generateCode(SECRET, 1, 6, 30, time));
    }

    @Test
    public void addByUriFromClipboardListsCurrentCodeAndInfoCopiesIt() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("uri", URI));
        ActivityController<AppTotpActivity> listCtl = Robolectric.buildActivity(AppTotpActivity.class).setup();
        AppTotpActivity listScreen = listCtl.get();
        assertEquals(View.VISIBLE, listScreen.findViewById(R.id.tv_totp_empty).getVisibility());

        chooseAddMethod(listScreen, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppTotpUriActivity.class.getName(), next.getComponent().getClassName());
        AppTotpUriActivity uriScreen = Robolectric.buildActivity(AppTotpUriActivity.class, next).setup().get();
        TextView field = uriScreen.findViewById(R.id.et_uri);
        assertEquals(URI, field.getText().toString());
        uriScreen.findViewById(R.id.btn_add).performClick();
        assertTrue(uriScreen.isFinishing());

        listCtl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list(listScreen);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Example", ((TextView) row.findViewById(R.id.tv_issuer)).getText().toString());
        // Bound a moment ago: the code and countdown of now or of one second before.
        long now = System.currentTimeMillis();
        String shown = ((TextView) row.findViewById(R.id.tv_code)).getText().toString();
        assertTrue(shown, shown.equals(code(now)) || shown.equals(code(now - 1000)));
        String countdown = ((TextView) row.findViewById(R.id.tv_countdown)).getText().toString();
        assertTrue(countdown, countdown.equals(app.getString(R.string.label_totp_countdown, TotpUtils.getRemainingSeconds(30, now)))
                || countdown.equals(app.getString(R.string.label_totp_countdown, TotpUtils.getRemainingSeconds(30, now - 1000))));

        row.performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(AppTotpInfoActivity.class.getName(), info.getComponent().getClassName());
        AppTotpInfoActivity infoScreen = Robolectric.buildActivity(AppTotpInfoActivity.class, info).setup().get();
        infoScreen.findViewById(R.id.btn_copy).performClick();
        long copiedAt = System.currentTimeMillis();
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String copied = clip.getItemAt(0).getText().toString();
        assertTrue(copied, copied.equals(code(copiedAt).replace(" ", "")) || copied.equals(code(copiedAt - 1000).replace(" ", "")));

        // Edit from the info screen: the change is saved and queued for the next push.
        shadowOf(infoScreen).clickMenuItem(R.id.action_edit);
        Intent editIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppTotpEditActivity.class.getName(), editIntent.getComponent().getClassName());
        AppTotpEditActivity edit = Robolectric.buildActivity(AppTotpEditActivity.class, editIntent).setup().get();
        TextView issuer = edit.findViewById(R.id.et_issuer);
        assertEquals("Example", issuer.getText().toString());
        issuer.setText("Renamed");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());
        NasAppOtpDao saved = new NasAppOtpSyncManager().findBySecret(SECRET);
        assertEquals("Renamed", saved.getIssuer());
        assertEquals(1, saved.getSyncHandle());
    }

    @Test
    public void infoOfAnEntryWhoseSecretDoesNotDecodeStillEditsAndDeletesIt() {
        NasAppOtpDao stored = new NasAppOtpDao();
        stored.setIssuer("Sealed");
        stored.setAccount("carol");
        stored.setSecret(SECRET);
        stored.setSecretAlg(NasAppOtpDao.SECRET_ALG_PLAIN + 1);
        new NasAppOtpSyncManager().insert(stored);
        long id = new NasAppOtpSyncManager().findBySecret(SECRET).getId();

        AppTotpInfoActivity infoScreen = Robolectric.buildActivity(AppTotpInfoActivity.class,
                new Intent(app, AppTotpInfoActivity.class).putExtra("scm_key_long", id)).setup().get();
        assertTrue(shadowOf(infoScreen).clickMenuItem(R.id.action_edit));
        Intent editIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppTotpEditActivity.class.getName(), editIntent.getComponent().getClassName());
        assertEquals(id, editIntent.getLongExtra("scm_key_long", 0L));

        infoScreen.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new NasAppOtpSyncManager().loadById(id).getRowDelete());
        assertTrue(infoScreen.isFinishing());
    }

    @Test
    public void badUriAndBadSecretGetTheAppsMessageAndAddNothing() {
        AppTotpUriActivity uriScreen = Robolectric.buildActivity(AppTotpUriActivity.class).setup().get();
        TextView field = uriScreen.findViewById(R.id.et_uri);
        field.setText("otpauth://hotp/x?secret=" + SECRET);
        uriScreen.findViewById(R.id.btn_add).performClick();
        assertEquals(app.getString(R.string.message_totp_uri_invalid), String.valueOf(field.getError()));

        AppTotpEditActivity edit = Robolectric.buildActivity(AppTotpEditActivity.class).setup().get();
        ((TextView) edit.findViewById(R.id.et_account)).setText("bob");
        TextView secret = edit.findViewById(R.id.et_secret);
        secret.setText("1890");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.message_totp_secret_invalid), String.valueOf(secret.getError()));
        assertTrue(new NasAppOtpSyncManager().loadAll().isEmpty());

        secret.setText(SECRET);
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(1, new NasAppOtpSyncManager().loadAll().size());
        // The same secret again, now by URI: refused as a duplicate.
        field.setError(null);
        field.setText(URI);
        uriScreen.findViewById(R.id.btn_add).performClick();
        assertEquals(app.getString(R.string.message_totp_exists), String.valueOf(field.getError()));
        assertEquals(1, new NasAppOtpSyncManager().loadAll().size());
    }

    @Test
    public void scanResultAddsAnEntryAndLongPressDeletesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppTotpActivity listScreen = Robolectric.buildActivity(AppTotpActivity.class).setup().get();
        chooseAddMethod(listScreen, 0);
        Intent scan = shadowOf(listScreen).getNextStartedActivityForResult().intent;
        assertNotNull(scan);
        shadowOf(listScreen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", URI));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list(listScreen);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, listScreen.findViewById(R.id.tv_totp_empty).getVisibility());

        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(new NasAppOtpSyncManager().loadAll().isEmpty());
    }

    @Test
    public void syncPushesLocalEntriesAndPullsTheNasOnes() throws Exception {
        try (NasStandIn nas = new NasStandIn(tmp.newFolder("nas"))) {
            NasAppOtpDao mine = new NasAppOtpDao();
            mine.setIssuer("Mine");
            mine.setAccount("me");
            mine.setSecret(SECRET);
            mine.setAlgorithm(1);
            mine.setDigits(6);
            mine.setPeriod(30);
            mine.encodeSecret();
            new NasAppOtpSyncManager().insert(mine);
            // An entry another device pushed to the NAS.
            JsonObject other = new JsonObject();
            other.addProperty("id", 0);
            other.addProperty("issuer", "Other");
            other.addProperty("account", "you");
            other.addProperty("secret", "JBSWY3DPEHPK3PXP");
            other.addProperty("algorithm", 1);
            other.addProperty("digits", 6);
            other.addProperty("period", 30);
            other.addProperty("row_delete", 1);
            other.addProperty("row_status", 1);
            assertTrue(nas.terminal.PostJsonObject("/NasSyncOtp/Push", other.toString(), JsonObject.class).isSuccess());

            AppTotpActivity listScreen = Robolectric.buildActivity(AppTotpActivity.class).setup().get();
            assertEquals(1, list(listScreen).getAdapter().getItemCount());
            shadowOf(listScreen).clickMenuItem(R.id.action_sync_totp);
            assertTrue(NasStandIn.await(() -> list(listScreen).getAdapter().getItemCount() == 2));

            HashMap<String, String> q = new HashMap<>();
            q.put("time", "0");
            String pulled = nas.terminal.GetString("/NasSyncOtp/Pull", q);
            assertTrue(pulled, pulled.contains("Mine") && pulled.contains("Other"));
            NasAppOtpDao synced = new NasAppOtpSyncManager().findBySecret(SECRET);
            assertTrue(synced.getNasId() > 0);
            assertTrue(new NasAppOtpSyncManager().getPendingDaos().isEmpty());
        }
    }
}
