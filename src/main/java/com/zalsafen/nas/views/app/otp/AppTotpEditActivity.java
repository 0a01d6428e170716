/*
 * Builds the form for creating or editing a single TOTP entry. onCreate verifies every view in the
 * layout, including input layouts and labels that are only checked for presence. It stores the
 * editable views in a FileItemBinding and only then calls setUpViews. setUpViews reads the
 * "scm_key_long" extra: a positive id switches on edit mode and loads that entry through
 * NasAppOtpSyncManager. The form is then filled from the loaded entry, or else from defaults of
 * SHA1, 6 digits and a period of 30. The save button gets a ClickActionListener that is given this
 * activity.
 */
package com.zalsafen.nas.views.app.otp;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppOtpDao;

import unnamed.ViewFinder;
import unnamed.ClickActionListener;
import unnamed.NasAppOtpSyncManager;
import androidx.appcompat.app.ActionBar;
import unnamed.ErrorReporter;
import unnamed.FileItemBinding;

public class AppTotpEditActivity extends ScmActivity {

    public static final int DEFAULT_FLAG = 0;

    public FileItemBinding binding;
    public NasAppOtpSyncManager repository;
    public boolean editMode = false;
    public NasAppOtpDao otpDao;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_app_totp_edit, null, false);
        // Each branch moves missingId to the next view before looking it up, so a failure reports
        // the first view that is absent.
        int missingId = R.id.btn_save;
        MaterialButton save = (MaterialButton) ViewFinder.findChildViewById(R.id.btn_save, view);
        if (save != null) {
            missingId = R.id.et_account;
            TextInputEditText account = (TextInputEditText) ViewFinder.findChildViewById(R.id.et_account, view);
            if (account != null) {
                missingId = R.id.et_issuer;
                TextInputEditText issuer = (TextInputEditText) ViewFinder.findChildViewById(R.id.et_issuer, view);
                if (issuer != null) {
                    missingId = R.id.et_period;
                    TextInputEditText period = (TextInputEditText) ViewFinder.findChildViewById(R.id.et_period, view);
                    if (period != null) {
                        missingId = R.id.et_secret;
                        TextInputEditText secret = (TextInputEditText) ViewFinder.findChildViewById(R.id.et_secret, view);
                        if (secret != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            missingId = R.id.sp_algorithm;
                            Spinner algorithm = (Spinner) ViewFinder.findChildViewById(R.id.sp_algorithm, view);
                            if (algorithm != null) {
                                missingId = R.id.sp_digits;
                                Spinner digits = (Spinner) ViewFinder.findChildViewById(R.id.sp_digits, view);
                                if (digits != null) {
                                    missingId = R.id.til_account;
                                    // The input layouts and labels from here on are only checked
                                    // for existence. The binding keeps just the save button, the
                                    // four text fields and the two spinners.
                                    if ((TextInputLayout) ViewFinder.findChildViewById(R.id.til_account, view) != null) {
                                        missingId = R.id.til_issuer;
                                        if ((TextInputLayout) ViewFinder.findChildViewById(R.id.til_issuer, view) != null) {
                                            missingId = R.id.til_period;
                                            if ((TextInputLayout) ViewFinder.findChildViewById(R.id.til_period, view) != null) {
                                                missingId = R.id.til_secret;
                                                if ((TextInputLayout) ViewFinder.findChildViewById(R.id.til_secret, view) != null) {
                                                    missingId = R.id.tv_account_label;
                                                    if ((TextView) ViewFinder.findChildViewById(R.id.tv_account_label, view) != null) {
                                                        missingId = R.id.tv_algo_label;
                                                        if ((TextView) ViewFinder.findChildViewById(R.id.tv_algo_label, view) != null) {
                                                            missingId = R.id.tv_digits_label;
                                                            if ((TextView) ViewFinder.findChildViewById(R.id.tv_digits_label, view) != null) {
                                                                missingId = R.id.tv_issuer_label;
                                                                if ((TextView) ViewFinder.findChildViewById(R.id.tv_issuer_label, view) != null) {
                                                                    missingId = R.id.tv_period_label;
                                                                    if ((TextView) ViewFinder.findChildViewById(R.id.tv_period_label, view) != null) {
                                                                        missingId = R.id.tv_secret_label;
                                                                        if ((TextView) ViewFinder.findChildViewById(R.id.tv_secret_label, view) != null) {
                                                                            binding = new FileItemBinding(root, save, account,
                                                                                    issuer, period, secret, algorithm, digits);
                                                                            // setUpViews must run after binding is assigned and
                                                                            // the content view is set, because it reads binding
                                                                            // fields and the action bar.
                                                                            setContentView(root);
                                                                            setUpViews();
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId holds the view that was absent.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    private void setUpViews() {
        repository = new NasAppOtpSyncManager();

        // 0 is the fallback when the extra is missing, so an id of 0 or less means a new entry.
        long id = getIntent().getLongExtra("scm_key_long", 0L);
        if (id > 0L) {
            editMode = true;
            // loadById may return null. In that case editMode stays true, so the title reads as
            // editing while the fields below fall back to the defaults.
            otpDao = repository.loadById(id);
        }

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(editMode ? R.string.title_totp_edit : R.string.title_totp_add);
        }

        // Spinner positions 0, 1 and 2 hold SHA1, SHA256 and SHA512. The edit branch relies on
        // this order when it maps the stored algorithm value.
        ArrayAdapter<String> busAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, new String[]{"SHA1", "SHA256", "SHA512"});
        busAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) binding.algorithm).setAdapter(busAdapter);

        // The digit choices are in ascending order. Position 1, the 6-digit choice, is the default
        // for new entries and the fallback for odd stored values.
        ArrayAdapter<String> usageAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, new String[]{"4", "6", "8"});
        usageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) binding.digits).setAdapter(usageAdapter);

        ((MaterialButton) binding.save).setOnClickListener(new ClickActionListener(this, (byte) 6));

        // Stored algorithm values are offset by one from the spinner: 1 selects SHA1 at position
        // 0, and 3 selects SHA512 at position 2.
        if (editMode && otpDao != null) {
            ((TextInputEditText) binding.issuer).setText(otpDao.getIssuer());
            ((TextInputEditText) binding.account).setText(otpDao.getAccount());
            ((TextInputEditText) binding.secret).setText(otpDao.getSecret());
            ((Spinner) binding.algorithm).setSelection(otpDao.getAlgorithm() - 1);
            // 4, 6, 8 digits map to spinner positions 0, 1, 2
            int digitsSelection = (otpDao.getDigits() / 2) - 2;
            // Worked values: 4 digits gives 4/2-2 = 0, and 8 gives 2. A stored value below 4, for
            // example 2, gives -1 and falls back to position 1, the 6-digit choice.
            if (digitsSelection < 0) {
                digitsSelection = 1;
            }
            ((Spinner) binding.digits).setSelection(digitsSelection);
            ((TextInputEditText) binding.period).setText(String.valueOf(otpDao.getPeriod()));
        } else {
            ((Spinner) binding.algorithm).setSelection(0);
            ((Spinner) binding.digits).setSelection(1);
            ((TextInputEditText) binding.period).setText("30");
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
