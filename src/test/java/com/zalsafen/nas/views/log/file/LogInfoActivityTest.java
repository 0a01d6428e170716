package com.zalsafen.nas.views.log.file;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.log.NasLogFileDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.NasFileRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One sync log row's details, and its retry after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class LogInfoActivityTest {
    @Before
    public void start() {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        SQLiteHelper.getInstance().close();
    }

    private static NasLogFileDao addLog(int type, int handle, int result) {
        NasLogFileDao dao = new NasLogFileDao();
        dao.setName("report.pdf");
        dao.setPath("/Documents/report.pdf");
        dao.setType(type);
        dao.setHandle(handle);
        dao.setResult(result);
        dao.setRetryQty(2);
        dao.setSize(2048);
        dao.setHash("0123abcd");
        dao.setMessage("upload failed: timeout");
        new NasFileRepository().addLogFile(dao, 7_000_001L);
        return dao;
    }

    private static LogInfoActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogInfoActivity.class);
        intent.putExtra("scm_key_long", id);
        return Robolectric.buildActivity(LogInfoActivity.class, intent).setup().get();
    }

    private static AlertDialog confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static NasLogFileDao stored(long id) {
        return new NasFileRepository().findLogFile(id);
    }

    @Test
    public void showsTheRowAndRetryRequeuesItOnlyAfterConfirming() {
        NasLogFileDao log = addLog(20, 3, 1);
        LogInfoActivity activity = open(log.getId());
        assertEquals("report.pdf", activity.binding.tvName.getText().toString());
        assertEquals("/Documents/report.pdf", activity.binding.tvPath.getText().toString());
        assertEquals("2", activity.binding.tvRetry.getText().toString());
        assertEquals("0123abcd", activity.binding.tvHash.getText().toString());
        assertEquals("upload failed: timeout", activity.binding.tvMessage.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.llFileSize.getVisibility());
        assertTrue(activity.binding.btRetry.isEnabled());

        // Cancelling the confirm dialog leaves the row as it was.
        activity.binding.btRetry.performClick();
        confirmDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, stored(log.getId()).getHandle());
        assertEquals(1, stored(log.getId()).getResult());

        activity.binding.btRetry.performClick();
        confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored(log.getId()).getHandle());
        assertEquals(0, stored(log.getId()).getResult());
        assertEquals(activity.getString(R.string.message_log_retry_queued), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSucceededFolderRowHasNoRetryAndNoFileRows() {
        NasLogFileDao log = addLog(10, 3, 2);
        LogInfoActivity activity = open(log.getId());
        assertFalse(activity.binding.btRetry.isEnabled());
        assertEquals(View.GONE, activity.binding.llFileSize.getVisibility());
        assertEquals(View.GONE, activity.binding.llFileHash.getVisibility());
    }

    @Test
    public void anUnknownRowShowsNothingAndConfirmingChangesNothing() {
        NasLogFileDao log = addLog(20, 3, 1);
        LogInfoActivity activity = open(log.getId() + 12345);
        assertNull(activity.logFile);
        activity.binding.btRetry.performClick();
        confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, stored(log.getId()).getHandle());
        assertNull(ShadowToast.getLatestToast());
    }
}
