package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalsafen.ScmApplication;
import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.SplashActivity;
import com.zalsafen.nas.dto.bind.BindResultDto;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash steps, picked by kind: 0 runs after the privacy consent was agreed, 1 is the start-up
 * work on a background thread, and 3 opens the next screen on the UI thread.
 */
public final class SplashNavigator implements Runnable {
    public final SplashActivity activity;
    public final byte kind;

    public SplashNavigator(SplashActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * A terminal counts as bound when the server gave it an id and an access token.
     */
    public static boolean isBound(ScmTerminal terminal) {
        return terminal.getTerminalId() > 1000 && !TextUtils.isNullOrBlank(terminal.getAccessToken());
    }

    @Override
    public final void run() {
        SplashActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // Consent is stored before the crash reporter starts, because it reads the flag.
                SharedPreferences prefs = activity.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("privacy_agreed", true).apply();
                ScmApplication.initCrashReport(activity);
                new Thread(new SplashNavigator(activity, (byte) 1)).start();
                return;
            }
            case 1: {
                SQLiteHelper.setup(activity.getApplicationContext());
                SharedPreferences prefs = activity.getSharedPreferences("scm_cfg", Context.MODE_PRIVATE);
                ScmTerminal terminal = NavTypeRegistry.getTerminal();
                terminal.loadConfig(prefs);
                // saveConfig also stores the terminal id and the server, which loadConfig leaves out.
                terminal.setTerminalId(prefs.getLong("terminal_id", 0L));
                terminal.setHost(prefs.getString("host", ""));
                if (!isBound(terminal)) {
                    if (activity.launched.compareAndSet(false, true)) {
                        activity.runOnUiThread(new SplashNavigator(activity, (byte) 3));
                    }
                    return;
                }
                // The refreshed tokens arrive through MultiStateHandler (success: SwitchRunnable 24
                // saves them and opens Main; failure: Bind; network error: Main unless expired).
                Map<String, String> body = new HashMap<>();
                body.put("refresh_token", terminal.getRefreshToken());
                activity.postDataAsync("/Terminal/Refresh", GsonUtils.toJson(body), BindResultDto.class,
                        new MultiStateHandler(activity, terminal, (byte) 5));
                // Fallback on this worker thread: after 8 s an unexpired terminal goes to Main.
                new SwitchRunnable(activity, terminal, (byte) 23).run();
                return;
            }
            default: {
                ScmTerminal terminal = NavTypeRegistry.getTerminal();
                if (isBound(terminal) && !terminal.isExpired()) {
                    activity.navigateToMain();
                } else {
                    Log.d("SplashActivity", "no bound terminal, going to bind");
                    activity.navigateToBind();
                }
                return;
            }
        }
    }
}
