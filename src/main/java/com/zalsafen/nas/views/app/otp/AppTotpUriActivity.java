/*
 * Lets the user add a TOTP entry by typing or pasting an otpauth URI. onCreate checks for the add
 * button, the URI field and its input layout, binds them, creates a NasAppOtpSyncManager and
 * attaches a ClickActionListener to the add button. It then reads the first clipboard item as
 * text. The trimmed value pre-fills the field, with the cursor placed at the end, only when
 * TotpUtils.parseOtpAuthUri accepts it.
 */
package com.zalsafen.nas.views.app.otp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.utils.TotpUtils;

import unnamed.ViewFinder;
import unnamed.ClickActionListener;
import unnamed.NasAppOtpSyncManager;
import unnamed.ActionModeHolder;
import androidx.appcompat.app.ActionBar;
import unnamed.ErrorReporter;

public class AppTotpUriActivity extends ScmActivity {

    public static final int DEFAULT_FLAG = 0;

    public ActionModeHolder binding;
    public NasAppOtpSyncManager repository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = getLayoutInflater();
        // Stays null unless the clipboard yields non-blank text; it is only read after binding
        // succeeds.
        String clipboardUri = null;
        View view = layoutInflater.inflate(R.layout.activity_app_totp_uri, null, false);
        int missingId = R.id.btn_add;
        MaterialButton addButton = (MaterialButton) ViewFinder.findChildViewById(R.id.btn_add, view);
        if (addButton != null) {
            missingId = R.id.et_uri;
            TextInputEditText uriInput = (TextInputEditText) ViewFinder.findChildViewById(R.id.et_uri, view);
            if (uriInput != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                // Unlike the two lookups above, missingId moves to til_uri only after this check
                // fails, which still names the right view in the failure message.
                if ((TextInputLayout) ViewFinder.findChildViewById(R.id.til_uri, view) != null) {
                    binding = new ActionModeHolder(root, addButton, uriInput, (byte) 2);
                    setContentView(root);
                    repository = new NasAppOtpSyncManager();

                    ActionBar ab = getSupportActionBar();
                    if (ab != null) {
                        ab.setDisplayHomeAsUpEnabled(true);
                        ab.setTitle(R.string.title_totp_add);
                    }

                    ((MaterialButton) binding.addButton).setOnClickListener(new ClickActionListener(this, (byte) 7));

                    // Prefill with a clipboard otpauth URI when one is present
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Each step of the clipboard read tolerates absence: a missing service, no
                    // primary clip, a clip with zero items or null text all leave clipboardUri
                    // null.
                    if (clipboard != null && clipboard.hasPrimaryClip()) {
                        ClipData clip = clipboard.getPrimaryClip();
                        ClipData.Item item = (clip != null && clip.getItemCount() > 0) ? clip.getItemAt(0) : null;
                        // coerceToText turns non-text items, such as URIs or intents, into text,
                        // so any kind of clip can be checked.
                        CharSequence clipData = (item != null) ? item.coerceToText(this) : null;

                        if (clipData != null) {
                            String trimmed = clipData.toString().trim();
                            // Whitespace-only text such as "  " trims to empty and is treated as
                            // having no clipboard value.
                            clipboardUri = trimmed.isEmpty() ? null : trimmed;
                        }
                    }

                    // Clipboard text that does not parse as an otpauth URI is ignored without a
                    // message, and the field is left untouched.
                    if (clipboardUri != null && TotpUtils.parseOtpAuthUri(clipboardUri) != null) {
                        ((TextInputEditText) binding.uriInput).setText(clipboardUri);
                        ((TextInputEditText) binding.uriInput).setSelection(clipboardUri.length());
                    }
                    return;
                }
                missingId = R.id.til_uri;
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
