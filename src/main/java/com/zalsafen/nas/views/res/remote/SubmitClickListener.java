/*
 * Handles taps on the passcode screen's submit button. It checks the state, the retry wait and the
 * typed fields, then either verifies the passcode or sets a new one. Verify replies go to
 * ResSecretListener and set replies go to SecretAuthCallback, and in both cases the button stays
 * disabled until a reply handler enables it again.
 */
package com.zalsafen.nas.views.res.remote;

import android.view.View;
import android.widget.EditText;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasSecretAuthDto;
import com.zalsafen.nas.dto.res.NasSecretPassDto;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.TextUtils;

import unnamed.ResSecretListener;
import unnamed.ViewFinder;

public final class SubmitClickListener implements View.OnClickListener {

    public final ResSecretActivity activity;

    public SubmitClickListener(ResSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ResSecretActivity.AuthState s = activity.authState;
        // Loading has no form and Unlocked hides the overlay, so a tap in either state is ignored.
        if (s == ResSecretActivity.AuthState.Loading || s == ResSecretActivity.AuthState.Unlocked) {
            return;
        }
        // While a retry wait runs, the tap only redraws the countdown and no request is sent.
        if (ViewFinder.getRetryWaitMillis() > 0) {
            activity.refreshUnlockButton();
            return;
        }
        String passcode = ((EditText) activity.binding.passcodeEdit).getText().toString();
        // Blank or whitespace-only input is rejected, and the hint text is shown as the error.
        if (TextUtils.isNullOrBlank(passcode)) {
            activity.showError(activity.getString(R.string.hint_secret_passcode));
            return;
        }
        // Locked sends the passcode for verification only, skipping the length and confirm checks.
        if (activity.authState == ResSecretActivity.AuthState.Locked) {
            activity.binding.authSubmitButton.setEnabled(false);
            NasSecretPassDto dto = new NasSecretPassDto();
            dto.passcode = passcode;
            activity.postDataAsync("/NasResSecret/Verify", GsonUtils.toJson(dto), NasSecretAuthDto.class, new ResSecretListener(activity, (byte) 1));
            return;
        }
        // In Setup the first field holds the new passcode; in Change it holds the current one and
        // the new one comes from its own field.
        String newPasscode = activity.authState == ResSecretActivity.AuthState.Setup
            ? passcode
            : ((EditText) activity.binding.newPasscodeEdit).getText().toString();
        // A new passcode must be at least 6 characters long, so 12345 is rejected.
        if (newPasscode.length() < 6) {
            activity.showError(activity.getString(R.string.message_secret_passcode_short));
            return;
        }
        if (!newPasscode.equals(((EditText) activity.binding.confirmEdit).getText().toString())) {
            activity.showError(activity.getString(R.string.message_secret_passcode_mismatch));
            return;
        }
        // The old passcode is sent only when changing; in Setup it stays null.
        String oldPasscode = activity.authState == ResSecretActivity.AuthState.Change ? passcode : null;
        activity.binding.authSubmitButton.setEnabled(false);
        NasSecretPassDto dto = new NasSecretPassDto();
        dto.passcode = newPasscode;
        dto.oldPasscode = oldPasscode;
        activity.postDataAsync("/NasResSecret/Set", GsonUtils.toJson(dto), NasSecretAuthDto.class, new SecretAuthCallback(activity));
    }
}
