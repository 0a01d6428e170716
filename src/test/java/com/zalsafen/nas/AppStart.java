package com.zalsafen.nas;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.zalsafen.ScmApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here (`mvn test -Pstart`): creates the application from the manifest, starts the launcher
 * activity from its MAIN/LAUNCHER intent as Android would, then each activity that the app starts in turn.
 * For every screen it prints the title and the texts shown (with any dialog on top) and saves a picture
 * under target/screens/. Optional, as a user would: -Dstart.input=id=text,id=text types into those fields and
 * -Dstart.tap=id1,id2 taps those views (by id name, a menu item by its id, or text:Shown text; swipe:id:left swipes
 * across a view, ime:id presses the keyboard's action key in a field), each on the first screen or dialog where it
 * shows. A screen that closes hands its result back to the one under it, where the taps go on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ScmApplication.class)
public class AppStart {
    private static final File SCREENS = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What Android does that Robolectric doesn't: start the manifest's content providers (the androidx.startup
        // initializer that sets up WorkManager) and mount the shared storage.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String d : new String[]{Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOCUMENTS}) {
            new File(Environment.getExternalStorageDirectory(), d).mkdirs(); // the standard folders Android makes there
        }
        // The host's media player plays any source as a three-minute track. Android creates a service when it is
        // bound; Robolectric doesn't, so the app's bound service (the audio player's) is created here and handed on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        AudioPlaybackService playback = Robolectric.buildService(AudioPlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlaybackService.class), playback.onBind(null));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== application " + app.getClass().getName() + ", launcher " + intent.getComponent().getClassName());
        List<String> taps = new ArrayList<>();
        for (String t : System.getProperty("start.tap", "").split(",")) {
            if (!t.trim().isEmpty()) taps.add(t.trim());
        }
        List<String> inputs = new ArrayList<>();
        for (String t : System.getProperty("start.input", "").split(",")) {
            if (t.contains("=")) inputs.add(t.trim());
        }
        SCREENS.mkdirs();
        Activity activity = null;
        List<Activity> opened = new ArrayList<>();
        for (int screens = 0; screens < 12; screens++) {
            if (intent != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                activity = controller.get();
                opened.add(activity);
            } else {
                // The screen closed without opening another: back to the screen under it, with the result it set.
                Activity closed = activity;
                opened.remove(closed);
                activity = null;
                for (Activity a : opened) if (!a.isFinishing()) activity = a;
                if (!closed.isFinishing() || activity == null) break;
                System.out.println("-- back to " + activity.getClass().getName());
                try {
                    shadowOf(activity).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                } catch (RuntimeException notOpenedForAResult) {
                    // nothing to hand back
                }
            }
            settle(2);
            show(activity);
            for (java.util.Iterator<String> it = inputs.iterator(); it.hasNext(); ) {
                String[] kv = it.next().split("=", 2);
                View field = find(activity, kv[0]);
                if (field instanceof TextView) {
                    ((TextView) field).setText(kv[1]);
                    System.out.println("-- typed into " + kv[0] + ": " + kv[1]);
                    it.remove();
                }
            }
            while (!taps.isEmpty() && tap(activity, taps.get(0))) {
                System.out.println("-- tapped " + taps.remove(0));
                settle(2);
                show(activity);
                // A tap that opens another screen ends this one: the taps after it are for that screen.
                Intent started = shadowOf(app).peekNextStartedActivity();
                if (started != null && started.getComponent() != null) break;
            }
            intent = waitForNextActivity(app, 10);
        }
        System.out.println("== end");
    }

    /** Runs the main looper, its clock going on as a phone's, while the app's background threads work, for about the given seconds. */
    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent waitForNextActivity(Application app, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() == null) {
                    System.out.println("-- the app asks the system for: " + next);
                    continue;
                }
                System.out.println("-- the app starts " + next.getComponent().getClassName());
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) return null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                View v = d.getWindow().getDecorView().findViewById(id);
                if (v != null) return v;
            }
        }
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private static boolean tap(Activity activity, String idName) {
        if (idName.startsWith("text:")) return tapText(activity.getWindow().getDecorView(), idName.substring(5));
        if (idName.startsWith("swipe:")) return swipe(find(activity, idName.split(":")[1]), idName.split(":")[2]);
        if (idName.startsWith("ime:")) {
            // the keyboard's action key (search, done, …) on that field
            View field = find(activity, idName.substring(4));
            if (!(field instanceof TextView)) return false;
            ((TextView) field).onEditorAction(((TextView) field).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            return true;
        }
        View v = find(activity, idName);
        if (v == null) return tapMenuItem(activity, activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        v.performClick();
        return true;
    }

    /** Picks a shown item of the action bar's menu (its overflow's items are no views), as a user does from the menu. */
    private static boolean tapMenuItem(Activity activity, int id) {
        View bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        if (id == 0 || !(bar instanceof Toolbar)) return false;
        MenuItem item = ((Toolbar) bar).getMenu().findItem(id);
        return item != null && item.isVisible() && ((Toolbar) bar).getMenu().performIdentifierAction(id, 0);
    }

    /** Swipes a finger across the middle of the view: left, right, up or down. */
    private static boolean swipe(View v, String direction) {
        if (v == null) return false;
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = Math.min(x, y);
        float dx = "left".equals(direction) ? -d : "right".equals(direction) ? d : 0;
        float dy = "up".equals(direction) ? -d : "down".equals(direction) ? d : 0;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        return true;
    }

    /** Taps the shown text as a finger does: a click on its parent, or a touch on its row of a list. */
    private static boolean tapText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
            return false;
        }
        if (!(v instanceof TextView) || !text.contentEquals(((TextView) v).getText())) return false;
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View && !(target.getParent() instanceof RecyclerView)) {
            target = (View) target.getParent();
        }
        if (target.hasOnClickListeners()) return target.performClick();
        if (!(target.getParent() instanceof RecyclerView)) {
            // No listener and no list: a clickable parent that handles its own click, as a tab does.
            target = v;
            while (target != null && !target.isClickable()) target = target.getParent() instanceof View ? (View) target.getParent() : null;
            return target != null && target.performClick();
        }
        View list = (View) target.getParent();
        int[] at = new int[2];
        int[] listAt = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + v.getWidth() / 2f;
        float y = at[1] - listAt[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("   title: " + activity.getTitle());
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        for (String t : texts) System.out.println("   text: " + t);
        save(decor, activity.getClass().getSimpleName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                View dv = d.getWindow().getDecorView();
                List<String> dt = new ArrayList<>();
                collect(dv, dt);
                System.out.println("   dialog " + d.getClass().getSimpleName() + ":");
                for (String t : dt) System.out.println("     text: " + t);
                save(dv, activity.getClass().getSimpleName() + "-dialog");
            }
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private void save(View view, String name) throws Exception {
        int w = view.getWidth() > 0 ? view.getWidth() : 1080;
        int h = view.getHeight() > 0 ? view.getHeight() : 1920;
        if (view.getWidth() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, w, view.getMeasuredHeight());
            h = Math.max(1, view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }
}
