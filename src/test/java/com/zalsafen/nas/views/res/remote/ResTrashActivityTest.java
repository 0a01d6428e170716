package com.zalsafen.nas.views.res.remote;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import unnamed.NavTypeRegistry;

import static com.zalsafen.nas.views.res.remote.RemoteStand.layout;
import static com.zalsafen.nas.views.res.remote.RemoteStand.settle;
import static com.zalsafen.nas.views.res.remote.RemoteStand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trash (J11): lists the deleted files, restores the checked ones and empties itself after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class ResTrashActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RemoteStand nas;
    private ActivityController<ResTrashActivity> controller;
    private ResTrashActivity screen;

    @Before
    public void start() throws Exception {
        nas = new RemoteStand(tmp.newFolder("nas"));
        nas.put("Trash/old-a.txt", "a");
        nas.put("Trash/old-b.txt", "b");
        nas.put("Trash/old-c.txt", "c");
        NasResFileDvo dir = nas.entry("/Trash");
        NavTypeRegistry.resFile = dir;
        controller = Robolectric.buildActivity(ResTrashActivity.class, new Intent().putExtra("scm_key_long", dir.getId())).setup();
        screen = controller.get();
    }

    @After
    public void stop() {
        nas.close();
    }

    private List<NasResFileDvo> rows() {
        return screen.trashAdapter.getItems();
    }

    private void tapRow(int position) {
        RecyclerView list = screen.findViewById(R.id.rv_file_list);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void restoresTheCheckedFilesOnly() throws Exception {
        waitFor(() -> rows().size() == 3);
        screen.findViewById(R.id.bt_restore).performClick();
        waitFor(() -> screen.getString(R.string.res_trash_select_empty).equals(ShadowToast.getTextOfLatestToast()));

        tapRow(1);
        assertTrue(screen.trashAdapter.selectedIds.contains(rows().get(1).getId()));
        screen.findViewById(R.id.bt_restore).performClick();
        waitFor(() -> rows().size() == 2 && screen.trashAdapter.selectedIds.isEmpty());
        assertEquals("old-a.txt", rows().get(0).getName());
        assertEquals("old-c.txt", rows().get(1).getName());
        assertTrue(new File(nas.data, "files/Public/old-b.txt").exists());
        assertFalse(new File(nas.data, "files/Trash/old-b.txt").exists());
    }

    @Test
    public void emptiesTheTrashOnlyAfterTheConfirmDialog() throws Exception {
        waitFor(() -> rows().size() == 3);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_clear_trash));
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(3, new File(nas.data, "files/Trash").list().length);
        assertEquals(3, rows().size());

        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_clear_trash));
        settle();
        Dialog again = ShadowDialog.getLatestDialog();
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getString(R.string.res_trash_clear_success).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows().isEmpty() && !screen.paginator.isLoading());
        assertEquals(0, new File(nas.data, "files/Trash").list().length);
    }

    @Test
    public void theClearConfirmDialogSurvivesARotation() throws Exception {
        waitFor(() -> rows().size() == 3);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_clear_trash));
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        controller.recreate();
        screen = controller.get();
        settle();
        DialogFragment restored = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("clear_trash");
        assertNotNull(restored);
        assertTrue(restored.getDialog().isShowing());
        waitFor(() -> rows().size() == 3);
        assertEquals(3, new File(nas.data, "files/Trash").list().length);
    }
}
