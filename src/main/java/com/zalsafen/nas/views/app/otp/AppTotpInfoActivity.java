/*
 * Shows one TOTP entry with its current code and a countdown. onCreate checks and binds the layout
 * views, reads the entry id from the "scm_key_long" extra and closes at once when the id is not
 * positive. Otherwise it attaches TotpClickListener instances to the copy and delete buttons.
 * onResume reloads the entry each time, decodes its secret, fills the header views and posts
 * CountdownRunnable on a main-thread Handler. onPause removes that runnable, so the countdown is
 * scheduled only between resume and pause. The edit menu item passes the same id to
 * AppTotpEditActivity, and the reload in onResume picks up any changes on return.
 */
package com.zalsafen.nas.views.app.otp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dvo.app.NasAppOtpDvo;

import unnamed.ViewFinder;
import unnamed.NasAppOtpSyncManager;
import unnamed.TotpClickListener;
import unnamed.CountdownRunnable;
import androidx.appcompat.app.ActionBar;
import unnamed.ErrorReporter;
import unnamed.FolderBinding;

public class AppTotpInfoActivity extends ScmActivity {

    public static final int UNSET_ID = 0;

    public FolderBinding binding;
    /**
     * Bound to the main looper so the countdown task runs on the UI thread, where it can update
     * views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public NasAppOtpSyncManager repository;
    public NasAppOtpDvo otpItem;

    /**
     * Entry id shared by onResume and the edit menu action.
     */
    public long otpId;

    /**
     * The same instance is posted in onResume and removed in onPause, so removeCallbacks matches
     * the exact object that was posted.
     */
    public final CountdownRunnable countdownTask = new CountdownRunnable(this, (byte) 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_app_totp_info, null, false);
        // missingId follows the lookup order, so the failure message names the first view not
        // found. card_code, ll_action and tv_tip are checked but not kept in the binding.
        int missingId = R.id.btn_copy;
        MaterialButton copy = (MaterialButton) ViewFinder.findChildViewById(R.id.btn_copy, view);
        if (copy != null) {
            missingId = R.id.btn_delete;
            MaterialButton delete = (MaterialButton) ViewFinder.findChildViewById(R.id.btn_delete, view);
            if (delete != null) {
                missingId = R.id.card_code;
                if ((MaterialCardView) ViewFinder.findChildViewById(R.id.card_code, view) != null) {
                    missingId = R.id.ll_action;
                    if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_action, view) != null) {
                        LinearLayout root = (LinearLayout) view;
                        missingId = R.id.pb_countdown;
                        ProgressBar countdownBar = (ProgressBar) ViewFinder.findChildViewById(R.id.pb_countdown, view);
                        if (countdownBar != null) {
                            missingId = R.id.tv_account;
                            TextView account = (TextView) ViewFinder.findChildViewById(R.id.tv_account, view);
                            if (account != null) {
                                missingId = R.id.tv_avatar;
                                TextView avatar = (TextView) ViewFinder.findChildViewById(R.id.tv_avatar, view);
                                if (avatar != null) {
                                    missingId = R.id.tv_code;
                                    TextView code = (TextView) ViewFinder.findChildViewById(R.id.tv_code, view);
                                    if (code != null) {
                                        missingId = R.id.tv_countdown;
                                        TextView countdown = (TextView) ViewFinder.findChildViewById(R.id.tv_countdown, view);
                                        if (countdown != null) {
                                            missingId = R.id.tv_issuer;
                                            TextView issuer = (TextView) ViewFinder.findChildViewById(R.id.tv_issuer, view);
                                            if (issuer != null) {
                                                missingId = R.id.tv_tip;
                                                if ((TextView) ViewFinder.findChildViewById(R.id.tv_tip, view) != null) {
                                                    binding = new FolderBinding(root, copy, delete, countdownBar,
                                                            account, avatar, code, countdown, issuer);
                                                    setContentView(root);

                                                    // 0 is the default when the extra is missing.
                                                    // Calling finish() inside onCreate makes Android
                                                    // skip onResume, so loadById is never asked for a
                                                    // non-positive id.
                                                    otpId = getIntent().getLongExtra("scm_key_long", 0L);
                                                    if (otpId <= 0L) {
                                                        finish();
                                                        return;
                                                    }

                                                    ActionBar ab = getSupportActionBar();
                                                    if (ab != null) {
                                                        ab.setDisplayHomeAsUpEnabled(true);
                                                    }

                                                    ((MaterialButton) binding.copy).setOnClickListener(new TotpClickListener(this, (byte) 0));
                                                    ((MaterialButton) binding.delete).setOnClickListener(new TotpClickListener(this, (byte) 1));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A fresh repository and lookup on every resume mean the screen shows the entry as it was
        // saved in AppTotpEditActivity when the user comes back.
        repository = new NasAppOtpSyncManager();
        NasAppOtpDao item = repository.loadById(otpId);
        // An unknown or deleted id shows the error and closes the screen.
        if (item == null) {
            showError(getString(R.string.message_totp_not_found));
            finish();
            return;
        }

        // If the secret can't be decoded, the error is shown but the activity stays open, with no
        // countdown posted and otpItem not updated.
        if (!item.decodeSecret()) {
            showError(getString(R.string.message_totp_secret_decode_error));
            return;
        }

        // The display object is built only after decoding has succeeded.
        otpItem = NasAppOtpDvo.fromDao(item);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(otpItem.getDisplayTitle());
        }

        binding.avatar.setText(otpItem.getInitial());
        ((TextView) binding.issuer).setText(otpItem.getIssuerWithDefault(getString(R.string.label_totp_untitled)));
        // The account falls back to an empty string, while the issuer above falls back to the
        // localized untitled label.
        binding.account.setText(otpItem.getAccountWhitDefault(""));
        ((ProgressBar) binding.countdownBar).setMax(otpItem.getPeriod());

        // The progress bar's maximum was just set to the entry's period, so the countdown task
        // works against that range; a period of 30 gives a bar running from 0 to 30.
        handler.post(countdownTask);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops pending countdown updates while the screen is not in front; onResume posts the
        // task again.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_totp_detail, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Opens the edit form with this id, which that screen treats as edit mode because the
            // id is positive.
            ScmActivity.openActivityWithLong(this, AppTotpEditActivity.class, otpId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
