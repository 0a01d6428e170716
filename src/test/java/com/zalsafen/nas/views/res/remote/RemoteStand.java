package com.zalsafen.nas.views.res.remote;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.app.NasStandIn;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import nasstub.NasStubServer;
import unnamed.NavTypeRegistry;
import unnamed.ViewFinder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The NAS stand-in for the remote-file tests: started on 127.0.0.1 with the files a test puts into its data
 * folder, and the app's terminal bound to it the way the app binds (POST /Terminal/Bind, then the ids and token
 * from the reply). close() stops it and resets the static state the screens share.
 */
public final class RemoteStand implements AutoCloseable {
    public static final long ROOT_ID = 1000000000000000001L;
    public final File data;
    public final NasStubServer server;
    public final ScmTerminal terminal;

    public RemoteStand(File data) throws Exception {
        this.data = data;
        NasStandIn nas = new NasStandIn(data);
        server = nas.server;
        terminal = nas.terminal;
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
        NavTypeRegistry.resFile = null;
    }

    /** Puts a file under data/files (path like "Public/a.txt"). */
    public File put(String path, String text) throws IOException {
        File f = new File(data, "files/" + path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** The NAS entry of a path as the NAS lists it (through the app's terminal). */
    public NasResFileDvo entry(String path) {
        String parent = path.substring(0, path.lastIndexOf('/'));
        long dirId = parent.isEmpty() ? ROOT_ID : entry(parent).getId();
        Map<String, String> q = new HashMap<>();
        q.put("dir_id", String.valueOf(dirId));
        q.put("limit", "1000");
        NasResFileResultDto page = terminal.GetObject("/NasFolder/File", q, NasResFileResultDto.class).getData();
        for (NasResFileDto d : page.items) {
            if (path.equals(d.getPath())) return NasResFileDvo.fromDto(d);
        }
        throw new AssertionError("not on the NAS: " + path);
    }

    @Override
    public void close() {
        server.stop();
        terminal.setTerminalId(0);
        terminal.setAccessToken(null);
        NavTypeRegistry.resFile = null;
        synchronized (ViewFinder.class) {
            ViewFinder.clearSession();
            ViewFinder.failedAttempts = 0;
            ViewFinder.lockoutUntil = 0;
            ViewFinder.retryAvailableAt = 0;
        }
        SQLiteHelper.getInstance().close();
    }

    // ---------------------------------------------------------------- helpers for the screens

    /** Runs the main looper while the app's network threads work, until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets pending replies arrive (for checks that nothing happens). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts, or null. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the row at the position the way a finger does (down, up on the row), scrolling it into view first. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        View row = holder.itemView.findViewById(R.id.ll_swipe_foreground);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list down step by step to its end, as the user does to load the next page. */
    public static void scrollToEnd(RecyclerView list) {
        layout(list);
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 100);
            layout(list);
        }
    }

    /** Runs the pending layout pass of the window. */
    public static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names (tv_name) of a list's rows, once laid out at 480 x 1600. */
    public static List<String> names(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** The row of a list whose name (tv_name) is the given one. */
    public static View row(RecyclerView rv, String name) {
        names(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (t != null && name.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + names(rv));
    }
}
