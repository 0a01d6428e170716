package unnamed;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsafen.dto.ScmAppInfo;
import com.zalsafen.nas.AboutActivity;
import com.zalsafen.nas.AudioPlaybackService;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.nas.views.app.contacts.AppContactsFragment;
import com.zalsafen.nas.views.app.game2048.App2048Activity;
import com.zalsafen.nas.views.app.gtd.AppGtdActivity;
import com.zalsafen.nas.views.app.otp.AppTotpActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumImagesActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumsActivity;
import com.zalsafen.nas.views.dev.DevMqttActivity;
import com.zalsafen.response.ScmApiDataResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One runnable for several follow-up jobs; kind picks the job and what target is cast to:
 * 0 loads the About text (worker thread), 2 tells the 2048 player the goal tile was reached,
 * 3 reads the system contacts (worker thread), 4 reloads the to-do list after a sync,
 * 5 and 6 end a failed page load of the photo album screens, 7 reloads the TOTP list after a sync,
 * 9 skips to the next track after a playback error, 28 scrolls the MQTT log to its end.
 */
public final class GameOverRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public GameOverRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AboutActivity activity = (AboutActivity) target;
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", "nas.net");
                    ScmApiDataResponse<ScmAppInfo> response = NavTypeRegistry.getTerminal()
                            .GetObject("/SysApp/About", params, ScmAppInfo.class);
                    // Without an answer the About text keeps what the layout shows.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        activity.runOnUiThread(new UiTask(activity, response.getData(), (byte) 0));
                    }
                } catch (Exception e) {
                    Log.w("AboutActivity", e);
                }
                return;
            }
            case 2: {
                ItemEventHandler handler = (ItemEventHandler) target;
                App2048Activity activity = (App2048Activity) handler.target;
                activity.showGameOver(activity.getString(R.string.game_2048_win), false);
                return;
            }
            case 3: {
                AppContactsFragment fragment = (AppContactsFragment) target;
                ArrayList<NasAppContactsDvo> contacts = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = fragment.requireContext().getContentResolver().query(
                            ContactsContract.Contacts.CONTENT_URI,
                            new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                            null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            NasAppContactsDvo contact = new NasAppContactsDvo();
                            contact.setId(cursor.getLong(0));
                            contact.setName(cursor.getString(1));
                            fragment.loadPhones(contact);
                            fragment.loadEmails(contact);
                            contacts.add(contact);
                        } while (cursor.moveToNext());
                    }
                    fragment.runOnUiThread2(new UiTask(fragment, contacts, (byte) 8));
                } catch (Exception e) {
                    fragment.runOnUiThread2(new UiTask(fragment, e, (byte) 7));
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return;
            }
            case 4: {
                AppGtdActivity activity = (AppGtdActivity) target;
                // Pulled rows are in the table now, so the list is read again.
                if (activity.binding != null) {
                    activity.reloadTasks();
                }
                return;
            }
            case 5: {
                AppPhotoAlbumImagesActivity activity = (AppPhotoAlbumImagesActivity) target;
                ((ProgressBar) activity.binding.progressBar).setVisibility(View.GONE);
                activity.loader.endLoading(true);
                ((TextView) activity.binding.emptyView).setVisibility(
                        activity.adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
                return;
            }
            case 6: {
                AppPhotoAlbumsActivity activity = (AppPhotoAlbumsActivity) target;
                ((ProgressBar) activity.binding.progressBar).setVisibility(View.GONE);
                activity.loader.endLoading(true);
                ((TextView) activity.binding.emptyView).setVisibility(
                        activity.adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
                return;
            }
            case 7: {
                AppTotpActivity activity = (AppTotpActivity) target;
                if (activity.binding != null) {
                    activity.refreshList();
                }
                return;
            }
            case 9: {
                ((AudioPlaybackService) target).playNext(false);
                return;
            }
            case 28: {
                DevMqttActivity activity = (DevMqttActivity) target;
                activity.logScrollView.fullScroll(View.FOCUS_DOWN);
                return;
            }
            default:
                return;
        }
    }
}
