/*
 * Handles clicks on the profile settings screen, with one listener per control and a byte type
 * code choosing the action. The codes cover the sync switch, sync and appearance preferences,
 * permission and dark-mode dialogs, page and screen launches, update checks, a hidden tap counter,
 * and a default branch that signs out. Several branches read or write state on the fragment and on
 * NavTypeRegistry, so the fragment's binding and the registry's terminal must exist before a click
 * arrives.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.zalsafen.ScmActivity;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.AboutActivity;
import com.zalsafen.nas.BindActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.sync.NasWatcher;
import com.zalsafen.nas.views.app.calllog.AppCallLogActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;
import com.zalsafen.nas.views.dev.DevFileActivity;
import com.zalsafen.nas.views.dev.DevMqttActivity;
import com.zalsafen.nas.views.dev.DevSqlActivity;
import com.zalsafen.nas.views.profiles.ProfilesFragment;
import com.zalsafen.utils.AppUpdateUtils;
import com.zalsafen.utils.ColorModeUtils;
import com.zalsafen.utils.DynamicColorUtils;
import com.zalsafen.utils.VendorUtils;
import com.zalsafen.views.BrowserActivity;

public final class ProfileClickListener implements View.OnClickListener {
    public final byte type;
    public final ProfilesFragment fragment;

    public ProfileClickListener(ProfilesFragment profilesFragment, byte b) {
        this.type = b;
        this.fragment = profilesFragment;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.type;
        ProfilesFragment profilesFragment = this.fragment;
        switch (b) {
            case 0:
                profilesFragment.toggleSyncService();
                break;
            case 1:
                ScmTerminal currentTerminal = NavTypeRegistry.getTerminal();
                // The terminal's flag is set from the toggle first, then read back and saved under
                // sync_wifi_only in scm_cfg; apply writes asynchronously.
                currentTerminal.setSyncWifiOnly(profilesFragment.binding.tgWifi.isChecked());
                Context context = profilesFragment.getActivity();
                SharedPreferences prefs = context.getSharedPreferences("scm_cfg", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("sync_wifi_only", currentTerminal.isSyncWifiOnly());
                editor.apply();
                break;
            case 2:
                boolean enabled = profilesFragment.binding.tgDynamicColor.isChecked();
                // The setting is saved immediately. The dialog only offers a restart through
                // RestartDialogListener, and cancelling keeps the saved value.
                DynamicColorUtils.setDynamicColorEnabled(profilesFragment.getContext(), enabled);
                (new AlertDialog.Builder(profilesFragment.getContext()))
                        .setTitle(R.string.about_label_dynamic_color)
                        .setMessage(R.string.tips_dynamic_color_restart)
                        .setPositiveButton(android.R.string.ok, new RestartDialogListener())
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case 3:
                String guide = VendorUtils.getFullAdaptationGuide(profilesFragment.getContext());
                // Item order matters because ProfilesDialogClickListener with code 2 receives the
                // picked index, so entries 0 to 5 must keep this order.
                String[] items = {
                        profilesFragment.getString(R.string.action_battery_optimization),
                        profilesFragment.getString(R.string.action_auto_start),
                        profilesFragment.getString(R.string.action_background_activity),
                        profilesFragment.getString(R.string.action_cleanup_whitelist),
                        profilesFragment.getString(R.string.action_notification),
                        profilesFragment.getString(R.string.action_storage_permission)
                };
                (new AlertDialog.Builder(profilesFragment.getContext()))
                        .setTitle(R.string.title_background_permission)
                        .setMessage(guide)
                        .setItems(items, new ProfilesDialogClickListener(profilesFragment, (byte) 2))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case 4:
                String[] modeItems = {
                        profilesFragment.getString(R.string.dark_mode_follow_system),
                        profilesFragment.getString(R.string.dark_mode_light),
                        profilesFragment.getString(R.string.dark_mode_dark)
                };
                // Used as the checked index, so the stored setting must follow the order of
                // modeItems (follow system, light, dark). A pick goes to
                // ProfilesDialogClickListener with code 5.
                int currentMode = ColorModeUtils.getDarkModeSetting(profilesFragment.getContext());
                (new AlertDialog.Builder(profilesFragment.getContext()))
                        .setTitle(R.string.title_dark_mode)
                        .setSingleChoiceItems(modeItems, currentMode, new ProfilesDialogClickListener(profilesFragment, (byte) 5))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case 5:
                ScmActivity.openActivity(profilesFragment.getActivity(), AboutActivity.class);
                break;
            case 6:
                // Codes 6 to 8 open fixed help, terms and privacy pages in the in-app browser.
                ScmActivity.openActivityWithText(profilesFragment.getActivity(), BrowserActivity.class, "http://www.vendor.example/help.html");
                break;
            case 7:
                ScmActivity.openActivityWithText(profilesFragment.getActivity(), BrowserActivity.class, "http://www.vendor.example/terms.html");
                break;
            case 8:
                ScmActivity.openActivityWithText(profilesFragment.getActivity(), BrowserActivity.class, "http://www.vendor.example/privacy.html");
                break;
            case 9:
                // Refuses a new check while an update download is already running.
                if (AppUpdateUtils.isDownloading()) {
                    Toast.makeText(profilesFragment.getContext(), R.string.message_update_downloading, Toast.LENGTH_SHORT).show();
                } else {
                    // Otherwise starts an update check that reports to an UpdateCheckCallback
                    // bound to this fragment.
                    AppUpdateUtils.checkUpdateWithLoading(profilesFragment.getActivity(), new UpdateCheckCallback(profilesFragment));
                }
                break;
            case 10:
                // Five quick taps toggle debug mode.
                long now = System.currentTimeMillis();
                // Taps under 500 ms apart extend the streak, and a slower tap restarts it at 1.
                // Taps at 0, 300, 600, 900 and 1200 ms reach 5 and flip the flag.
                if (now - profilesFragment.lastTimestamp < 500) {
                    profilesFragment.counter++;
                } else {
                    profilesFragment.counter = 1;
                }
                profilesFragment.lastTimestamp = now;
                if (profilesFragment.counter >= 5) {
                    // Resetting to 0 means another full streak of five is needed to flip the flag
                    // back.
                    profilesFragment.counter = 0;
                    boolean current = NavTypeRegistry.initialized;
                    NavTypeRegistry.initialized = !current;
                    String toastMsg = !current ? "调试模式已开启" : "调试模式已关闭";
                    Toast.makeText(profilesFragment.getContext(), toastMsg, Toast.LENGTH_SHORT).show();
                    // The developer row's visibility follows the new flag value.
                    if (NavTypeRegistry.initialized) {
                        profilesFragment.binding.llDev.setVisibility(View.VISIBLE);
                    } else {
                        profilesFragment.binding.llDev.setVisibility(View.GONE);
                    }
                }
                break;
            case 11:
                ScmActivity.openActivity(profilesFragment.getActivity(), DevSqlActivity.class);
                break;
            case 12:
                ScmActivity.openActivity(profilesFragment.getActivity(), DevFileActivity.class);
                break;
            case 13:
                ScmActivity.openActivity(profilesFragment.getActivity(), DevMqttActivity.class);
                break;
            case 14:
                ScmActivity.openActivity(profilesFragment.getActivity(), AppContactsActivity.class);
                break;
            case 15:
                ScmActivity.openActivity(profilesFragment.getActivity(), AppSmsActivity.class);
                break;
            case 16:
                ScmActivity.openActivity(profilesFragment.getActivity(), AppCallLogActivity.class);
                break;
            case 17:
                ScmActivity.openActivity(profilesFragment.getActivity(), AppNotesActivity.class);
                break;
            // Any code above 17 signs out. All scm_cfg settings are cleared, the watcher is closed
            // and the terminal is logged out before the bind screen opens and this activity
            // finishes.
            default:
                Context activity = profilesFragment.getActivity();
                // Skipped entirely when the fragment is not attached to an activity.
                if (activity != null) {
                    SharedPreferences prefs2 = activity.getSharedPreferences("scm_cfg", 0);
                    prefs2.edit().clear().apply();
                    NasWatcher.getInstance().close();
                    NavTypeRegistry.getTerminal().logout();
                    ScmActivity.openActivity(profilesFragment.getActivity(), BindActivity.class);
                    profilesFragment.getActivity().finish();
                }
                break;
        }
    }
}
