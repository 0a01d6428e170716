package com.zalsafen.nas.views.app.gtd;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonObject;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppGtdHeaderDao;
import com.zalsafen.nas.dvo.app.NasAppGtdDvo;
import com.zalsafen.nas.sync.gtd.NasGtdSync;
import com.zalsafen.nas.views.app.NasStandIn;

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

import java.util.HashMap;
import java.util.List;

import unnamed.GtdHeaderRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GTD: quick add, filters, done state, delete, edit, push and pull. */
@RunWith(RobolectricTestRunner.class)
public class AppGtdActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void open() {
        NasStandIn.openDatabase();
    }

    @After
    public void close() {
        NasStandIn.resetSingleton(NasGtdSync.class, "_Instance");
        NasStandIn.closeDatabase();
    }

    private static RecyclerView rv(AppGtdActivity a) {
        return a.findViewById(R.id.rv_tasks);
    }

    private static View row(AppGtdActivity a, String title) {
        RecyclerView rv = rv(a);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) v.findViewById(R.id.tv_task_title)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + title);
    }

    private static void add(AppGtdActivity a, String title, boolean byButton) {
        EditText input = a.findViewById(R.id.et_task_input);
        input.setText(title);
        if (byButton) a.findViewById(R.id.btn_add_task).performClick();
        else input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addFilterDoneAndDelete() {
        ActivityController<AppGtdActivity> ctl = Robolectric.buildActivity(AppGtdActivity.class).setup();
        AppGtdActivity a = ctl.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty).getVisibility());
        add(a, "   ", true);
        assertEquals(0, rv(a).getAdapter().getItemCount());
        add(a, "buy milk", true);
        add(a, "call mum", false);
        assertEquals(2, rv(a).getAdapter().getItemCount());
        assertEquals(2, ((List<?>) new GtdHeaderRepository().findAllActive()).size());

        // Done: the check box writes handle 3, and a second tap takes it back to 1.
        ((CheckBox) row(a, "buy milk").findViewById(R.id.cb_task_done)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChipGroup chips = a.findViewById(R.id.chip_filter);
        chips.check(R.id.chip_filter_done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv(a).getAdapter().getItemCount());
        assertEquals("buy milk", ((TextView) row(a, "buy milk").findViewById(R.id.tv_task_title)).getText().toString());
        chips.check(R.id.chip_filter_todo);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv(a).getAdapter().getItemCount());
        row(a, "call mum");
        chips.check(R.id.chip_filter_doing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(app.getString(R.string.msg_gtd_none_doing), ((TextView) a.findViewById(R.id.tv_empty_text)).getText().toString());

        // The done state lives in the table: a fresh read keeps it.
        ctl.pause().resume();
        chips.check(R.id.chip_filter_done);
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox done = row(a, "buy milk").findViewById(R.id.cb_task_done);
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rv(a).getAdapter().getItemCount());
        chips.check(R.id.chip_filter_all);
        shadowOf(Looper.getMainLooper()).idle();

        row(a, "call mum").findViewById(R.id.btn_task_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv(a).getAdapter().getItemCount());
        ctl.pause().resume();
        assertEquals(1, rv(a).getAdapter().getItemCount());
        NasAppGtdDvo left = NasAppGtdDvo.fromDao((NasAppGtdHeaderDao) new GtdHeaderRepository().findAllActive().get(0));
        assertEquals("buy milk", left.getTitle());
        assertFalse(left.isCompleted());
    }

    @Test
    public void rowOpensTheEditorWhichSavesTitleAndHandle() {
        ActivityController<AppGtdActivity> ctl = Robolectric.buildActivity(AppGtdActivity.class).setup();
        AppGtdActivity a = ctl.get();
        add(a, "draft", true);
        row(a, "draft").findViewById(R.id.ll_task_item).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppGtdEditActivity.class.getName(), next.getComponent().getClassName());

        AppGtdEditActivity edit = Robolectric.buildActivity(AppGtdEditActivity.class, next).setup().get();
        TextView title = edit.findViewById(R.id.et_gtd_title);
        assertEquals("draft", title.getText().toString());
        title.setText("final");
        ((android.widget.Spinner) edit.findViewById(R.id.sp_gtd_handle)).setSelection(1);
        shadowOf(edit).clickMenuItem(1001);
        assertTrue(edit.isFinishing());

        ctl.pause().resume();
        chipsCheck(a, R.id.chip_filter_doing);
        assertEquals(1, rv(a).getAdapter().getItemCount());
        row(a, "final");

        // A new task from the editor (no id) with an empty title is refused and the screen stays.
        AppGtdEditActivity blank = Robolectric.buildActivity(AppGtdEditActivity.class).setup().get();
        shadowOf(blank).clickMenuItem(1001);
        assertFalse(blank.isFinishing());
    }

    private static void chipsCheck(AppGtdActivity a, int id) {
        ((ChipGroup) a.findViewById(R.id.chip_filter)).check(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncPushesLocalTasksAndPullsTheNasOnes() throws Exception {
        try (NasStandIn nas = new NasStandIn(tmp.newFolder("nas"))) {
            JsonObject other = new JsonObject();
            other.addProperty("id", 0);
            other.addProperty("title", "from the NAS");
            other.addProperty("priority", 2);
            other.addProperty("handle", 1);
            other.addProperty("remark", "");
            other.addProperty("row_delete", 1);
            other.addProperty("row_status", 1);
            assertTrue(nas.terminal.PostJsonObject("/NasSyncGtd/Push", other.toString(), JsonObject.class).isSuccess());

            AppGtdActivity a = Robolectric.buildActivity(AppGtdActivity.class).setup().get();
            add(a, "local task", true);
            shadowOf(a).clickMenuItem(R.id.action_sync_gtd);
            assertTrue(NasStandIn.await(() -> rv(a).getAdapter().getItemCount() == 2));
            row(a, "from the NAS");

            HashMap<String, String> q = new HashMap<>();
            q.put("time", "0");
            String pulled = nas.terminal.GetString("/NasSyncGtd/Pull", q);
            assertTrue(pulled, pulled.contains("local task"));
            assertTrue(((List<?>) new GtdHeaderRepository().findAllNeedSync()).isEmpty());
        }
    }
}
