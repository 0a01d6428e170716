package com.zalsafen.nas.views.app.game2048;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.NasStandIn;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.otp.AppTotpActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 2048 (and the home screen's quick entries that open these apps). */
@RunWith(RobolectricTestRunner.class)
public class App2048ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void open() {
        NasStandIn.openDatabase();
    }

    @After
    public void close() {
        NasStandIn.closeDatabase();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeQuickEntriesOpenTotpMusicPhotoAnd2048() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        Object[][] cases = {{app.getString(R.string.home_quick_totp), AppTotpActivity.class},
                {app.getString(R.string.home_quick_music), AppMusicHeaderActivity.class},
                {app.getString(R.string.home_quick_photo), AppPhotoAlbumsActivity.class},
                {app.getString(R.string.home_quick_2048), App2048Activity.class}};
        for (Object[] c : cases) {
            View name = findText(root, (String) c[0]);
            assertTrue("entry " + c[0], name != null);
            ((View) name.getParent()).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
        }
    }

    private static void swipe(Game2048View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0);
        v.onTouchEvent(down);
        v.onTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setBoard(Game2048View v, int[][] rows) {
        for (int r = 0; r < 4; r++) v.board[r] = rows[r].clone();
    }

    private static int tiles(Game2048View v) {
        int n = 0;
        for (int[] row : v.board) for (int x : row) if (x != 0) n++;
        return n;
    }

    @Test
    public void swipesMergeTilesScoreAndKeepTheBest() {
        app.getSharedPreferences("game_2048", Context.MODE_PRIVATE).edit().putInt("best_score", 10).apply();
        App2048Activity a = Robolectric.buildActivity(App2048Activity.class).setup().get();
        Game2048View game = a.findViewById(R.id.gameView);
        assertEquals(2, tiles(game));
        assertEquals("10", ((TextView) a.findViewById(R.id.tvBest)).getText().toString());

        setBoard(game, new int[][]{{2, 2, 2, 0}, {4, 4, 8, 8}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        swipe(game, 100, 0); // right
        // The new tile lands in a random empty cell, so only the merged ends of the rows are fixed.
        assertArrayEquals(new int[]{2, 4}, new int[]{game.board[0][2], game.board[0][3]});
        assertArrayEquals(new int[]{8, 16}, new int[]{game.board[1][2], game.board[1][3]});
        assertEquals(28, game.getScore());
        assertEquals(5, tiles(game)); // four left after merging, plus one new tile
        assertEquals("28", ((TextView) a.findViewById(R.id.tvScore)).getText().toString());
        assertEquals("28", ((TextView) a.findViewById(R.id.tvBest)).getText().toString());
        assertEquals(28, app.getSharedPreferences("game_2048", Context.MODE_PRIVATE).getInt("best_score", 0));

        // A swipe that moves nothing adds no tile; a short one is a tap.
        setBoard(game, new int[][]{{2, 0, 0, 0}, {4, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        swipe(game, -100, 0);
        assertEquals(2, tiles(game));
        swipe(game, 0, 10);
        assertEquals(2, tiles(game));
        swipe(game, 0, 100); // down: the column [2,4,0,0] slides to the bottom
        assertEquals(2, game.board[2][0]);
        assertEquals(4, game.board[3][0]);
        // Each tile merges once a move: [4,4,8] gives [8,8].
        int[] out = new int[4];
        assertEquals(8, game.mergeLine(new int[]{4, 4, 8, 0}, out));
        assertArrayEquals(new int[]{8, 8, 0, 0}, out);

        // A new best survives a new screen.
        App2048Activity again = Robolectric.buildActivity(App2048Activity.class).setup().get();
        assertEquals("28", ((TextView) again.findViewById(R.id.tvBest)).getText().toString());
    }

    @Test
    public void gameEndsWhenNoMoveIsLeftAndRestarts() {
        App2048Activity a = Robolectric.buildActivity(App2048Activity.class).setup().get();
        Game2048View game = a.findViewById(R.id.gameView);
        // Up merges the two 2s of column 0; the new tile (2 or 4) lands in the one empty cell, between
        // an 8 and a 16, and no equal neighbours are left.
        setBoard(game, new int[][]{{2, 2, 4, 2}, {2, 4, 2, 4}, {16, 2, 4, 2}, {8, 16, 2, 4}});
        swipe(game, 0, -100);
        assertArrayEquals(new int[]{16, 4, 2, 4}, game.board[1]);
        assertTrue(game.gameOver);
        AlertDialog over = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        int[][] before = {game.board[0].clone(), game.board[1].clone(), game.board[2].clone(), game.board[3].clone()};
        swipe(game, 100, 0);
        assertTrue(Arrays.deepEquals(before, game.board));

        over.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.gameOver);
        assertEquals(2, tiles(game));
        assertEquals("0", ((TextView) a.findViewById(R.id.tvScore)).getText().toString());
    }
}
