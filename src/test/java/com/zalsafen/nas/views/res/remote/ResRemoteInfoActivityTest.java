package com.zalsafen.nas.views.res.remote;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.views.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.NasFileRepository;

import static com.zalsafen.nas.views.res.remote.RemoteStand.layout;
import static com.zalsafen.nas.views.res.remote.RemoteStand.nextStarted;
import static com.zalsafen.nas.views.res.remote.RemoteStand.settle;
import static com.zalsafen.nas.views.res.remote.RemoteStand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** File info (J12): opened from a local search result's detail button; shows the file, shares its copy, deletes it after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class ResRemoteInfoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RemoteStand nas;
    private File local;
    private NasResFileDao record;

    @Before
    public void start() throws Exception {
        nas = new RemoteStand(tmp.newFolder("nas"));
        Application app = RuntimeEnvironment.getApplication();
        File phone = new File(app.getFilesDir(), "Phone");
        phone.mkdirs();
        local = new File(phone, "report.txt");
        Files.write(local.toPath(), "numbers".getBytes("UTF-8"));

        NasFileRepository repository = new NasFileRepository();
        NasCfgFolderDao folder = new NasCfgFolderDao();
        folder.setName("Phone");
        folder.setLocalPath(phone.getAbsolutePath());
        folder.setRemotePath("/Devices/Phone");
        folder.prepareCreate();
        repository.addDao(folder);
        record = new NasResFileDao();
        record.setFolderId(folder.getId());
        record.setName("report.txt");
        record.setPath("/report.txt");
        record.setType(20);
        record.setKind(30);
        record.setSize(7);
        record.setIsDelete(1);
        record.prepareCreate();
        repository.addDao(record);
    }

    @After
    public void stop() {
        nas.close();
    }

    /** As the app gets there: a local search, then the detail button of the result row. */
    private ResRemoteInfoActivity openFromSearch() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("scm_key_long", 0L)).setup().get();
        EditText box = search.findViewById(R.id.etSearch);
        box.setText("report");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.resultAdapter.getItems().size() == 1);
        RecyclerView results = search.findViewById(R.id.rvResult);
        layout(results);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action_detail).performClick();
        Intent next = nextStarted();
        assertEquals(ResRemoteInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(record.getId(), next.getLongExtra("scm_key_long", 0));
        return Robolectric.buildActivity(ResRemoteInfoActivity.class, next).setup().get();
    }

    @Test
    public void showsTheFileAndSharesItsLocalCopyThroughTheFileProvider() throws Exception {
        ResRemoteInfoActivity info = openFromSearch();
        assertEquals("report.txt", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("/report.txt", ((TextView) info.findViewById(R.id.tv_path)).getText().toString());
        assertEquals(local.getAbsolutePath(), ((TextView) info.findViewById(R.id.tv_local_path)).getText().toString());

        info.findViewById(R.id.bt_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zalsafen.nas.fileprovider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deletesTheCopyAndItsRecordOnlyAfterTheConfirmDialog() throws Exception {
        ResRemoteInfoActivity info = openFromSearch();
        info.findViewById(R.id.bt_delete).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(local.exists());

        info.findViewById(R.id.bt_delete).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(info::isFinishing);
        assertFalse(local.exists());
        assertNull(new NasFileRepository().findResFile(record.getId()));
        assertEquals(info.getString(R.string.res_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownFileClosesTheScreen() {
        ResRemoteInfoActivity info = Robolectric.buildActivity(ResRemoteInfoActivity.class,
                new Intent().putExtra("scm_key_long", record.getId() + 1)).setup().get();
        assertTrue(info.isFinishing());
    }
}
