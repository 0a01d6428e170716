/*
 * Routes a view click to one of many screen-specific handlers, chosen by the byte `kind` fixed at
 * construction. `onClick` casts `target` to the type that handler expects, so the kind and the
 * target must be paired correctly or the click throws `ClassCastException`. The handlers confirm
 * through dialogs, return picker results to the calling activity, validate and store TOTP entries,
 * toggle view state, step back in remote and local file browsers, or post a trash-restore request.
 * Kinds 0 to 21 each have a case, and every other value falls to the trash-restore handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.media3.ui.PlayerControlView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dialog.FolderPickActivity;
import com.zalsafen.nas.dvo.app.NasAppMusicHeaderDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.app.contacts.AppContactsEditActivity;
import com.zalsafen.nas.views.app.game2048.App2048Activity;
import com.zalsafen.nas.views.app.gtd.AppGtdActivity;
import com.zalsafen.nas.views.app.music.AppMusicPickerActivity;
import com.zalsafen.nas.views.app.otp.AppTotpEditActivity;
import com.zalsafen.nas.views.app.otp.AppTotpUriActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoPickerActivity;
import com.zalsafen.nas.views.app.sms.AppSmsEditActivity;
import com.zalsafen.nas.views.log.file.LogInfoActivity;
import com.zalsafen.nas.views.res.local.ResLocalActivity;
import com.zalsafen.nas.views.res.remote.ResAppsActivity;
import com.zalsafen.nas.views.res.remote.ResDevicesActivity;
import com.zalsafen.nas.views.res.remote.ResDownloadsActivity;
import com.zalsafen.nas.views.res.remote.ResPublicActivity;
import com.zalsafen.nas.views.res.remote.ResSecretActivity;
import com.zalsafen.nas.views.res.remote.ResTrashActivity;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.OsUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TotpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The two fields are set once in the constructor, so each listener instance always runs the same
 * handler on the same object.
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Picks the handler in `onClick`: 0 to 21 each map to one method, and any other byte,
     * including negative ones, restores trash.
     */
    public final byte kind;
    /**
     * Receives the cast in the chosen handler, for example `App2048Activity` for kind 0 or
     * `ResTrashActivity` for the default case.
     */
    public final Object target;

    public ClickActionListener(Object target, byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only kind 15 is given the clicked view; every other handler works from `target` alone.
     */
    @Override
    public final void onClick(View v) {
        Object bridge = this.target;
        switch (this.kind) {
            case 0: {
                confirmNewGame(bridge);
                break;
            }
            case 1: {
                toggleContactFields(bridge);
                break;
            }
            case 2: {
                addGtdTask(bridge);
                break;
            }
            case 3: {
                pickMusic(bridge);
                break;
            }
            case 4: {
                pickPhoto(bridge);
                break;
            }
            case 5: {
                showSmsTypePicker(bridge);
                break;
            }
            case 6: {
                saveTotp(bridge);
                break;
            }
            case 7: {
                addTotpFromUri(bridge);
                break;
            }
            case 8: {
                clearSearchField(bridge);
                break;
            }
            case 9: {
                performAccessibilityAction(bridge);
                break;
            }
            case 10: {
                pickFolder(bridge);
                break;
            }
            case 11: {
                toggleImageViewerBars(bridge);
                break;
            }
            case 12: {
                confirmLogRetry(bridge);
                break;
            }
            case 13: {
                onDatePickerClick(bridge);
                break;
            }
            case 14: {
                togglePasswordVisibility(bridge);
                break;
            }
            case 15: {
                onPlayerControlClick(bridge, v);
                break;
            }
            case 16: {
                goBackApps(bridge);
                break;
            }
            case 17: {
                goBackDevices(bridge);
                break;
            }
            case 18: {
                goBackDownloads(bridge);
                break;
            }
            case 19: {
                navigateUpLocal(bridge);
                break;
            }
            case 20: {
                goBackPublic(bridge);
                break;
            }
            case 21: {
                goBackSecret(bridge);
                break;
            }
            // This catches every value outside 0 to 21, not only 22.
            default: {
                restoreTrash(bridge);
                break;
            }
        }
    }

    /**
     * The restart is never done here; it happens only if the positive button fires
     * `ConfirmClickListener` kind 0 on the activity.
     */
    private void confirmNewGame(Object bridge) {
        App2048Activity activity = (App2048Activity) bridge;
        final int INITIAL_VALUE = App2048Activity.INITIAL_VALUE;
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.game_2048_new_game);
        builder.setMessage(R.string.game_2048_restart_confirm);
        builder.setPositiveButton(R.string.action_confirm, new ConfirmClickListener(
            activity, (byte) 0))
            .setNegativeButton(R.string.action_cancel, null).show();
    }

    private void toggleContactFields(Object bridge) {
        AppContactsEditActivity activity = (AppContactsEditActivity) bridge;
        final int ZERO_INDEX = AppContactsEditActivity.ZERO_INDEX;
        activity.toggleMoreFields();
    }

    private void addGtdTask(Object bridge) {
        AppGtdActivity activity = (AppGtdActivity) bridge;
        final int DEFAULT_FILTER = AppGtdActivity.DEFAULT_FILTER;
        activity.addTaskFromInput();
    }

    private void pickMusic(Object bridge) {
        AppMusicPickerActivity activity = (AppMusicPickerActivity) bridge;
        final int START_PAGE = AppMusicPickerActivity.START_PAGE;
        // A negative selected position, or a null item at that position, leaves the picker open
        // and sets no result.
        if (activity.adapter.selectedPosition >= 0) {
            NasAppMusicHeaderDvo item = (NasAppMusicHeaderDvo) activity.adapter.getItemAt(
                activity.adapter.selectedPosition);
            if (item != null) {
                Intent result = new Intent();
                // The caller reads the id under "scm_key_long" and the display name under
                // "scm_key_text".
                result.putExtra("scm_key_long", item.getId());
                result.putExtra("scm_key_text", item.getNamec());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        }
    }

    /**
     * Uses the same result contract and extra keys as the music picker, so one caller-side reader
     * can handle both.
     */
    private void pickPhoto(Object bridge) {
        AppPhotoPickerActivity activity = (AppPhotoPickerActivity) bridge;
        final int DEFAULT_INDEX = AppPhotoPickerActivity.DEFAULT_INDEX;
        if (activity.adapter.selectedPosition >= 0) {
            NasAppPhotoHeaderDvo item = (NasAppPhotoHeaderDvo) activity.adapter.getItemAt(
                activity.adapter.selectedPosition);
            if (item != null) {
                Intent result = new Intent();
                result.putExtra("scm_key_long", item.getId());
                result.putExtra("scm_key_text", item.getNamec());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        }
    }

    /**
     * Builds one label per resource id and preselects the entry whose `TYPE_VALUES` slot equals
     * the activity's current type. The same index is used in both arrays, so they must stay
     * parallel: if `type` equals `TYPE_VALUES[2]`, `labels[2]` is checked. If no value matches,
     * the first entry is checked.
     */
    private void showSmsTypePicker(Object bridge) {
        AppSmsEditActivity activity = (AppSmsEditActivity) bridge;
        String[] labels = new String[AppSmsEditActivity.LABEL_RES_IDS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activity.getString(AppSmsEditActivity.LABEL_RES_IDS[i]);
        }
        int checkedIndex = 0;
        for (int i = 0; i < AppSmsEditActivity.TYPE_VALUES.length; i++) {
            if (AppSmsEditActivity.TYPE_VALUES[i] == activity.type) {
                checkedIndex = i;
                break;
            }
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.hint_sms_type_picker);
        // Kind 8 is given the label array, so it can map the tapped index back to a label.
        InputDialogListener listener = new InputDialogListener(
            activity, labels, (byte) 8);
        // Single-choice list with the current type preselected
        AlertParams params = builder.params;
        params.items = labels;
        params.onClickListener = listener;
        params.checkedItem = checkedIndex;
        params.isSingleChoice = true;
        builder.show();
    }

    /**
     * Checks run in the order account, secret present, then secret decodable. The first failure
     * marks only that field and returns, so one click shows at most one error and saves nothing.
     */
    private void saveTotp(Object bridge) {
        AppTotpEditActivity activity = (AppTotpEditActivity) bridge;
        final int DEFAULT_FLAG = AppTotpEditActivity.DEFAULT_FLAG;
        String issuer = OsUtils.getText((TextInputEditText) activity.binding.issuerInput).trim();
        String account = OsUtils.getText((TextInputEditText) activity.binding.accountInput).trim();
        // Normalizes the secret before it is validated, checked for duplicates or stored. For
        // example, " ab cd " becomes "ABCD".
        String secret = OsUtils.getText((TextInputEditText) activity.binding.secretInput).trim().toUpperCase()
            .replaceAll("\\s+", "");
        if (account.isEmpty()) {
            ((TextInputEditText) activity.binding.accountInput).setError(activity.getString(R.string.hint_totp_account));
            return;
        }
        if (secret.isEmpty()) {
            ((TextInputEditText) activity.binding.secretInput).setError(activity.getString(R.string.hint_totp_secret));
            return;
        }
        // An undecodable secret, or one that decodes to zero bytes, is rejected.
        if (TotpUtils.base32Decode(secret) == null
            || TotpUtils.base32Decode(secret).length == 0) {
            ((TextInputEditText) activity.binding.secretInput).setError(activity.getString(
                R.string.message_totp_secret_invalid));
            return;
        }
        // Spinner position 0 gives algorithm 1 and position 1 gives 2.
        int algorithm = ((Spinner) activity.binding.algorithmSpinner).getSelectedItemPosition() + 1;
        // Position 0 gives (0+2)*2 = 4 digits, 1 gives 6, and 2 gives 8.
        int digits = (((Spinner) activity.binding.digitsSpinner).getSelectedItemPosition() + 2)
        * 2;
        String periodText = OsUtils.getText((TextInputEditText) activity.binding.periodInput).trim();
        // Falls back to 30 for empty text, non-integer text, values below 1, values of 1000 or
        // more, and numbers too large for `parseInt`. For example, "60" gives 60, while "0" and
        // "1500" both give 30.
        int period = 30;
        if (!periodText.isEmpty() && TextUtils.isInteger(periodText)) {
            try {
                int parsed = Integer.parseInt(periodText);
                period = parsed >= 1 ? parsed : 30;
                if (period >= 1000) {
                    period = 30;
                }
            } catch (NumberFormatException e) {
                period = 30;
            }
        }
        // Edit mode rewrites the loaded entry in place and skips the duplicate-secret check, so
        // saving an unchanged secret does not collide with itself. Only this path sets the sync
        // handle to 1.
        if (activity.editMode && activity.otpDao != null) {
            activity.otpDao.setIssuer(issuer);
            activity.otpDao.setAccount(account);
            activity.otpDao.setSecret(secret);
            activity.otpDao.setAlgorithm(algorithm);
            activity.otpDao.setDigits(digits);
            activity.otpDao.setPeriod(period);
            activity.otpDao.setSyncHandle(1);
            // Runs after every setter and just before the repository write, in both branches.
            activity.otpDao.encodeSecret();
            activity.repository.update(activity.otpDao);
            activity.showErrorText(activity.getString(R.string.message_totp_saved));
        } else {
            // A new entry whose normalized secret is already stored is refused, and the field
            // shows the "exists" message.
            if (activity.repository.findBySecret(secret) != null) {
                ((TextInputEditText) activity.binding.secretInput).setError(activity.getString(R.string.message_totp_exists));
                return;
            }
            activity.otpDao = new NasAppOtpDao();
            activity.otpDao.setIssuer(issuer);
            activity.otpDao.setAccount(account);
            activity.otpDao.setSecret(secret);
            activity.otpDao.setAlgorithm(algorithm);
            activity.otpDao.setDigits(digits);
            activity.otpDao.setPeriod(period);
            activity.otpDao.encodeSecret();
            activity.repository.insert(activity.otpDao);
            activity.showErrorText(activity.getString(R.string.message_totp_added));
        }
        // Reached only after a successful update or insert; every validation failure returns
        // earlier and keeps the screen open.
        activity.finish();
    }

    /**
     * An empty URI and a URI that fails to parse both show the same invalid message. Unlike manual
     * entry, algorithm, digits and period come straight from the parsed config, with none of the
     * period clamping done in `saveTotp`.
     */
    private void addTotpFromUri(Object bridge) {
        AppTotpUriActivity activity = (AppTotpUriActivity) bridge;
        final int DEFAULT_FLAG = AppTotpUriActivity.DEFAULT_FLAG;
        String uri = ((TextInputEditText) activity.binding.uriInput).getText().toString().trim();
        if (uri.isEmpty()) {
            ((TextInputEditText) activity.binding.uriInput).setError(activity.getString(R.string.message_totp_uri_invalid));
            return;
        }
        TotpUtils.TotpConfig config = TotpUtils.parseOtpAuthUri(uri);
        if (config == null) {
            ((TextInputEditText) activity.binding.uriInput).setError(activity.getString(R.string.message_totp_uri_invalid));
            return;
        }
        // Duplicates are detected by the parsed secret only, so the same secret under a different
        // issuer or account is still refused.
        if (activity.repository.findBySecret(config.secret) != null) {
            ((TextInputEditText) activity.binding.uriInput).setError(activity.getString(R.string.message_totp_exists));
            return;
        }
        NasAppOtpDao dao = new NasAppOtpDao();
        dao.setIssuer(config.issuer);
        dao.setAccount(config.account);
        dao.setSecret(config.secret);
        dao.setAlgorithm(config.algorithm);
        dao.setDigits(config.digits);
        dao.setPeriod(config.period);
        dao.encodeSecret();
        activity.repository.insert(dao);
        activity.showErrorText(activity.getString(R.string.message_totp_added));
        activity.finish();
    }

    /**
     * Clears the existing `Editable` in place rather than replacing the text. `onCleared` still
     * runs when `getText` returns null, but not when the field itself is null.
     */
    private void clearSearchField(Object bridge) {
        SearchFieldController controller = (SearchFieldController) bridge;
        if (controller.searchField != null) {
            Editable text = controller.searchField.getText();
            if (text != null) {
                text.clear();
            }
            controller.onCleared();
        }
    }

    private void performAccessibilityAction(Object bridge) {
        AccessibilityTarget accessibilityTarget = (AccessibilityTarget) bridge;
        accessibilityTarget.performAction();
    }

    /**
     * With no current folder the click does nothing; otherwise the folder path is returned under
     * the "file" extra.
     */
    private void pickFolder(Object bridge) {
        FolderPickActivity activity = (FolderPickActivity) bridge;
        final int DEFAULT_VALUE = FolderPickActivity.DEFAULT_VALUE;
        if (activity.currentFolder != null) {
            Log.i("FolderPickActivity", "选择文件路径：" + activity.currentFolder.getPath());
            Intent result = new Intent();
            result.putExtra("file", activity.currentFolder.getPath());
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }

    /**
     * Only the bottom bar's visibility decides the branch, so the top bar always follows it.
     * Hiding fades both bars to alpha 0 over 200 ms and leaves the follow-up to
     * `AnimationEndAction` kinds 5 and 6. Showing sets alpha to 0 before making each bar visible,
     * so each bar fades in from transparent instead of appearing at its old alpha.
     */
    private void toggleImageViewerBars(Object bridge) {
        ImageViewerActivity activity = ((ImageViewerHolder2) bridge).activity;
        final int DEFAULT_FLAG = ImageViewerActivity.DEFAULT_FLAG;
        if (((LinearLayout) activity.views.bottomBar).getVisibility() == View.VISIBLE) {
            ((LinearLayout) activity.views.bottomBar).animate().alpha(0f).setDuration(200)
                .withEndAction(new AnimationEndAction(activity, (byte) 5));
            ((LinearLayout) activity.views.topBar).animate().alpha(0f).setDuration(200)
                .withEndAction(new AnimationEndAction(activity, (byte) 6));
        } else {
            ((LinearLayout) activity.views.bottomBar).setAlpha(0f);
            ((LinearLayout) activity.views.bottomBar).setVisibility(View.VISIBLE);
            ((LinearLayout) activity.views.bottomBar).animate().alpha(1f).setDuration(200);
            ((LinearLayout) activity.views.topBar).setAlpha(0f);
            ((LinearLayout) activity.views.topBar).setVisibility(View.VISIBLE);
            ((LinearLayout) activity.views.topBar).animate().alpha(1f).setDuration(200);
        }
    }

    /**
     * The retry happens only through `LogRetryClickListener` kind 9 on the positive button.
     */
    private void confirmLogRetry(Object bridge) {
        LogInfoActivity activity = (LogInfoActivity) bridge;
        final int DEFAULT_VALUE = LogInfoActivity.DEFAULT_VALUE;
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.title_confirm_retry);
        builder.setMessage(R.string.message_confirm_retry_log);
        builder.setPositiveButton(R.string.action_confirm, new LogRetryClickListener(
            activity, (byte) 9))
            .setNegativeButton(R.string.action_cancel, null).show();
    }

    private void onDatePickerClick(Object bridge) {
        MaterialDatePicker picker = (MaterialDatePicker) bridge;
        picker.getSelection();
        throw null;
    }

    /**
     * Switches between a password mask and plain text, keeping the cursor where it was. The
     * selection end is read before the swap and restored after it. A value of -1, meaning no
     * cursor, is not restored.
     */
    private void togglePasswordVisibility(Object bridge) {
        PasswordToggleController controller = (PasswordToggleController) bridge;
        if (controller.editText != null) {
            int selEnd = controller.editText.getSelectionEnd();
            boolean isHidden = controller.editText.getTransformationMethod()
                instanceof android.text.method.PasswordTransformationMethod;
            if (isHidden) {
                controller.editText.setTransformationMethod(null);
            } else {
                controller.editText.setTransformationMethod(
                    android.text.method.PasswordTransformationMethod.getInstance());
            }
            if (selEnd >= 0) {
                controller.editText.setSelection(selEnd);
            }
            // Runs after the swap and the cursor restore.
            controller.refresh();
        }
    }

    private void onPlayerControlClick(Object bridge, View viewRef) {
        PlayerControlView playerView = (PlayerControlView) bridge;
        // PlayerControlView.b(playerView, viewRef): the full-screen button's click handler is private
        // in PlayerControlView and no public call toggles full-screen mode, so it stays out (README).
    }

    /**
     * Kinds 16, 17, 18 and 20 each just call `goBack` on their activity.
     */
    private void goBackApps(Object bridge) {
        ResAppsActivity activity = (ResAppsActivity) bridge;
        final int ROOT_DEPTH = ResAppsActivity.ROOT_DEPTH;
        activity.goBack();
    }

    private void goBackDevices(Object bridge) {
        ResDevicesActivity activity = (ResDevicesActivity) bridge;
        final int ROOT_DEPTH = ResDevicesActivity.ROOT_DEPTH;
        activity.goBack();
    }

    private void goBackDownloads(Object bridge) {
        ResDownloadsActivity activity = (ResDownloadsActivity) bridge;
        final int ROOT_DEPTH = ResDownloadsActivity.ROOT_DEPTH;
        activity.goBack();
    }

    /**
     * The local browser steps up a level through `navigateUp`, and the secret browser below uses
     * `goBackDir`.
     */
    private void navigateUpLocal(Object bridge) {
        ResLocalActivity activity = (ResLocalActivity) bridge;
        final int INITIAL_VALUE = ResLocalActivity.DEFAULT_VALUE;
        activity.navigateUp();
    }

    private void goBackPublic(Object bridge) {
        ResPublicActivity activity = (ResPublicActivity) bridge;
        final int ROOT_DEPTH = ResPublicActivity.ROOT_DEPTH;
        activity.goBack();
    }

    private void goBackSecret(Object bridge) {
        ResSecretActivity activity = (ResSecretActivity) bridge;
        final int DEFAULT_VALUE = ResSecretActivity.DEFAULT_VALUE;
        activity.goBackDir();
    }

    /**
     * `needsReload` acts as a guard: while it is true, further clicks are ignored. It is set just
     * before the request is posted.
     */
    private void restoreTrash(Object bridge) {
        ResTrashActivity activity = (ResTrashActivity) bridge;
        final int DEFAULT_PAGE = ResTrashActivity.DEFAULT_PAGE;
        if (activity.needsReload) {
            return;
        }
        // With nothing selected, an error is shown and no request is sent.
        ArrayList<NasResFileDvo> selected = activity.trashAdapter.getSelectedItems();
        if (selected.isEmpty()) {
            activity.showError(activity.getString(R.string.res_trash_select_empty));
            return;
        }
        // Collects only the ids of the selected rows. For example, selected rows with ids 4 and 9
        // become the body {"ids":[4,9]}.
        ArrayList<Long> idList = new ArrayList<>(selected.size());
        for (NasResFileDvo dvo : selected) {
            idList.add(dvo.getId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ids", idList);
        activity.needsReload = true;
        String url = "/NasResTrash/Restore";
        String json = GsonUtils.toJson(params);
        Class<Long> type = Long.class;
        // `TrashRestoreCallback` kind 0 receives the `Long`-typed response of the POST to
        // "/NasResTrash/Restore".
        TrashRestoreCallback callback = new TrashRestoreCallback(
            activity, (byte) 0);
        activity.postDataAsync(url, json, type, callback);
    }
}
