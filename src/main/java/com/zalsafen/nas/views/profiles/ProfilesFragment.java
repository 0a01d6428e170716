/*
 * Builds the profile and settings screen and drives the sync-service switch. onCreateView inflates
 * the layout and checks that every required child view is present. It wraps the views in a
 * binding, and initializeViews attaches click listeners and fills in the terminal, sync, colour
 * and dark-mode state. Turning the sync switch on or off goes through toggleSyncService, which
 * shows a confirmation dialog, or a storage-permission dialog first if that permission is missing.
 * A permission or activity result with request code 2001 re-enters through checkStoragePermission.
 * The binding field is shared state: it is set when the view is created and cleared when the view
 * is destroyed.
 */
package com.zalsafen.nas.views.profiles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.zalsafen.ScmApplication;
import com.zalsafen.ScmFragment;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.R;
import com.zalsafen.nas.sync.NasSyncService;
import com.zalsafen.utils.ColorModeUtils;
import com.zalsafen.utils.DynamicColorUtils;
import com.zalsafen.utils.VendorUtils;

import unnamed.ErrorReporter;
import unnamed.FragmentProfilesBinding;
import unnamed.NavTypeRegistry;
import unnamed.ProfileClickListener;
import unnamed.ProfilesDialogClickListener;
import unnamed.SyncToggleListener;
import unnamed.ViewFinder;

/**
 * Profile screen fragment; everything it touches in the UI goes through the binding field, so its
 * methods assume a live view unless they check for one.
 */
public class ProfilesFragment extends ScmFragment {

    public long lastTimestamp = 0L;
    public int counter = 0;

    /**
     * Non-null only between a successful onCreateView and onDestroyView; a failed view lookup
     * leaves it unset.
     */
    public FragmentProfilesBinding binding;

    /**
     * Called after a permission or activity result to retry turning sync on, so it returns quietly
     * if the fragment is detached or its view is already gone.
     */
    public final void checkStoragePermission() {
        final Context context = getContext();
        if (context == null || binding == null) {
            return;
        }
        boolean isChecked = VendorUtils.hasStoragePermission(context);
        if (isChecked) {
            // The switch is forced on before calling toggleSyncService because that method
            // branches on the switch state; with permission now granted, it goes straight to the
            // start confirmation.
            binding.tgSyncService.setChecked(true);
            toggleSyncService();
        } else {
            // Storage permission is denied.
            binding.tgSyncService.setChecked(false);
            Toast.makeText(context,
                    R.string.tips_storage_permission_denied,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses the dialog from the switch's current checked state, which the click has already
     * flipped, so checked means the user is asking to start. It reads binding without a null
     * check, so call it only while the view exists.
     */
    public final void toggleSyncService() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (binding.tgSyncService.isChecked()) {
            // Start requests need storage permission first; without it only the permission dialog
            // is shown.
            if (!VendorUtils.hasStoragePermission(context)) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.title_storage_permission_required)
                        .setMessage(getString(R.string.message_storage_permission_required))
                        .setPositiveButton(R.string.action_grant, new ProfilesDialogClickListener(this, (byte) 3))
                        .setNegativeButton(android.R.string.cancel, new ProfilesDialogClickListener(this, (byte) 4))
                        .setCancelable(false)
                        .show();
                // Stops here so the start confirmation is not stacked on the permission dialog;
                // the flow resumes later through checkStoragePermission.
                return;
            }
            // setCancelable(false) stops back presses and outside taps from dismissing the dialog,
            // so one of the two button listeners always handles the outcome.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.title_start_sync_service)
                    .setMessage(R.string.message_start_sync_service)
                    .setPositiveButton(R.string.action_confirm_start, new SyncToggleListener(this, context, (byte) 0))
                    .setNegativeButton(android.R.string.cancel, new ProfilesDialogClickListener(this, (byte) 0))
                    .setCancelable(false)
                    .show();
        } else {
            // Unchecked means the user asked to stop; a stop request needs no permission check.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.title_stop_sync_service)
                    .setMessage(R.string.message_stop_sync_service)
                    .setPositiveButton(R.string.action_confirm_stop, new SyncToggleListener(this, context, (byte) 1))
                    .setNegativeButton(android.R.string.cancel, new ProfilesDialogClickListener(this, (byte) 1))
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Only sets the status text; the switch state is set separately by callers such as
     * initializeViews.
     */
    public final void updateSyncServiceStatus(boolean isRunning) {
        if (isRunning) {
            binding.tvSyncServiceStatus.setText(R.string.tips_sync_service_running);
        } else {
            binding.tvSyncServiceStatus.setText(R.string.tips_sync_service_stopped);
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Uses the same request code as onRequestPermissionsResult, so a result from either a
        // settings screen or a runtime prompt leads to the same recheck.
        if (i == 2001) {
            checkStoragePermission();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        View root = layoutInflater.inflate(R.layout.fragment_profiles, viewGroup, false);

        // Every view of the layout is required; the first missing one is reported below.
        int missingId;
        // missingId is set before each lookup, so a break leaves it holding the view that was not
        // found. For example, if bt_logout and iv_avatar are found but ll_about is not, the break
        // happens with missingId = R.id.ll_about.
        lookup:
        {
            missingId = R.id.bt_logout;
            Button btLogout = (Button) ViewFinder.findChildViewById(R.id.bt_logout, root);
            if (btLogout == null) break lookup;
            missingId = R.id.iv_avatar;
            // iv_avatar, ll_config, ll_sync_service and ll_user are only checked for presence;
            // they are not passed to the binding.
            if ((ImageView) ViewFinder.findChildViewById(R.id.iv_avatar, root) == null) break lookup;
            missingId = R.id.ll_about;
            LinearLayout llAbout = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_about, root);
            if (llAbout == null) break lookup;
            missingId = R.id.ll_background_permission;
            LinearLayout llBackgroundPermission = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_background_permission, root);
            if (llBackgroundPermission == null) break lookup;
            missingId = R.id.ll_call_log;
            LinearLayout llCallLog = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_call_log, root);
            if (llCallLog == null) break lookup;
            missingId = R.id.ll_check_update;
            LinearLayout llCheckUpdate = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_check_update, root);
            if (llCheckUpdate == null) break lookup;
            missingId = R.id.ll_config;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_config, root) == null) break lookup;
            missingId = R.id.ll_contacts;
            LinearLayout llContacts = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_contacts, root);
            if (llContacts == null) break lookup;
            missingId = R.id.ll_dark_mode;
            LinearLayout llDarkMode = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_dark_mode, root);
            if (llDarkMode == null) break lookup;
            missingId = R.id.ll_dev;
            MaterialCardView llDev = (MaterialCardView) ViewFinder.findChildViewById(R.id.ll_dev, root);
            if (llDev == null) break lookup;
            missingId = R.id.ll_dynamic_color;
            LinearLayout llDynamicColor = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_dynamic_color, root);
            if (llDynamicColor == null) break lookup;
            missingId = R.id.ll_file;
            LinearLayout llFile = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_file, root);
            if (llFile == null) break lookup;
            missingId = R.id.ll_help;
            LinearLayout llHelp = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_help, root);
            if (llHelp == null) break lookup;
            missingId = R.id.ll_mqtt;
            LinearLayout llMqtt = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_mqtt, root);
            if (llMqtt == null) break lookup;
            missingId = R.id.ll_notes;
            LinearLayout llNotes = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_notes, root);
            if (llNotes == null) break lookup;
            missingId = R.id.ll_privacy;
            LinearLayout llPrivacy = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_privacy, root);
            if (llPrivacy == null) break lookup;
            missingId = R.id.ll_sms;
            LinearLayout llSms = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_sms, root);
            if (llSms == null) break lookup;
            missingId = R.id.ll_sql;
            LinearLayout llSql = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_sql, root);
            if (llSql == null) break lookup;
            missingId = R.id.ll_sync_service;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_sync_service, root) == null) break lookup;
            missingId = R.id.ll_terms;
            LinearLayout llTerms = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_terms, root);
            if (llTerms == null) break lookup;
            missingId = R.id.ll_user;
            if ((MaterialCardView) ViewFinder.findChildViewById(R.id.ll_user, root) == null) break lookup;
            missingId = R.id.ll_ver;
            LinearLayout llVer = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_ver, root);
            if (llVer == null) break lookup;
            missingId = R.id.tg_dynamic_color;
            SwitchCompat tgDynamicColor = (SwitchCompat) ViewFinder.findChildViewById(R.id.tg_dynamic_color, root);
            if (tgDynamicColor == null) break lookup;
            missingId = R.id.tg_sync_service;
            SwitchCompat tgSyncService = (SwitchCompat) ViewFinder.findChildViewById(R.id.tg_sync_service, root);
            if (tgSyncService == null) break lookup;
            missingId = R.id.tg_wifi;
            SwitchCompat tgWifi = (SwitchCompat) ViewFinder.findChildViewById(R.id.tg_wifi, root);
            if (tgWifi == null) break lookup;
            missingId = R.id.tv_code;
            TextView tvCode = (TextView) ViewFinder.findChildViewById(R.id.tv_code, root);
            if (tvCode == null) break lookup;
            missingId = R.id.tv_dark_mode;
            TextView tvDarkMode = (TextView) ViewFinder.findChildViewById(R.id.tv_dark_mode, root);
            if (tvDarkMode == null) break lookup;
            missingId = R.id.tv_name;
            TextView tvName = (TextView) ViewFinder.findChildViewById(R.id.tv_name, root);
            if (tvName == null) break lookup;
            missingId = R.id.tv_sync_service_status;
            TextView tvSyncServiceStatus = (TextView) ViewFinder.findChildViewById(R.id.tv_sync_service_status, root);
            if (tvSyncServiceStatus == null) break lookup;
            missingId = R.id.tv_version;
            TextView tvVersion = (TextView) ViewFinder.findChildViewById(R.id.tv_version, root);
            if (tvVersion == null) break lookup;

            // Built only once every lookup has succeeded; the argument order must match the
            // binding constructor's parameter order.
            this.binding = new FragmentProfilesBinding((ConstraintLayout) root,
                    btLogout, llAbout, llBackgroundPermission, llCallLog,
                    llCheckUpdate, llContacts, llDarkMode, llDev,
                    llDynamicColor, llFile, llHelp, llMqtt,
                    llNotes, llPrivacy, llSms, llSql,
                    llTerms, llVer, tgDynamicColor, tgSyncService,
                    tgWifi, tvCode, tvDarkMode, tvName, tvSyncServiceStatus,
                    tvVersion);

            // Must come after the binding assignment because initializeViews dereferences
            // this.binding throughout.
            initializeViews();

            return root;
        }
        // Reached only through a break; getResourceName turns the recorded ID into a readable
        // resource name for the error message.
        ErrorReporter.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view references, and checkStoragePermission relies on
        // this null to skip late callbacks.
        binding = null;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same request code as onActivityResult; both paths converge on checkStoragePermission.
        if (requestCode == 2001) {
            checkStoragePermission();
        }
    }

    /**
     * Wires every interactive view and copies current state into it; it runs once for each created
     * view.
     */
    private void initializeViews() {
        // Each listener gets this fragment and a different byte, numbered from 0 to 18 across the
        // views below, so one listener class can tell the tapped views apart.
        this.binding.tgSyncService.setOnClickListener(new ProfileClickListener(this, (byte) 0));
        this.binding.tgWifi.setOnClickListener(new ProfileClickListener(this, (byte) 1));
        // When dynamic colour is unavailable, its row is hidden and gets no listener; the same
        // availability check guards reading its state further down.
        if (DynamicColorUtils.isDynamicColorAvailable()) {
            this.binding.llDynamicColor.setVisibility(View.VISIBLE);
            this.binding.tgDynamicColor.setOnClickListener(new ProfileClickListener(this, (byte) 2));
        } else {
            this.binding.llDynamicColor.setVisibility(View.GONE);
        }
        this.binding.llBackgroundPermission.setOnClickListener(new ProfileClickListener(this, (byte) 3));
        this.binding.llDarkMode.setOnClickListener(new ProfileClickListener(this, (byte) 4));
        this.binding.llAbout.setOnClickListener(new ProfileClickListener(this, (byte) 5));
        this.binding.llHelp.setOnClickListener(new ProfileClickListener(this, (byte) 6));
        this.binding.llTerms.setOnClickListener(new ProfileClickListener(this, (byte) 7));
        this.binding.llPrivacy.setOnClickListener(new ProfileClickListener(this, (byte) 8));
        this.binding.llCheckUpdate.setOnClickListener(new ProfileClickListener(this, (byte) 9));
        this.binding.llVer.setOnClickListener(new ProfileClickListener(this, (byte) 10));
        this.binding.llSql.setOnClickListener(new ProfileClickListener(this, (byte) 11));
        this.binding.llFile.setOnClickListener(new ProfileClickListener(this, (byte) 12));
        this.binding.llMqtt.setOnClickListener(new ProfileClickListener(this, (byte) 13));
        this.binding.llContacts.setOnClickListener(new ProfileClickListener(this, (byte) 14));
        this.binding.llSms.setOnClickListener(new ProfileClickListener(this, (byte) 15));
        this.binding.llCallLog.setOnClickListener(new ProfileClickListener(this, (byte) 16));
        this.binding.llNotes.setOnClickListener(new ProfileClickListener(this, (byte) 17));
        this.binding.btLogout.setOnClickListener(new ProfileClickListener(this, (byte) 18));
        // The developer card is shown only when NavTypeRegistry.initialized is set.
        if (NavTypeRegistry.initialized) {
            this.binding.llDev.setVisibility(View.VISIBLE);
        } else {
            this.binding.llDev.setVisibility(View.GONE);
        }
        // The terminal supplies the displayed name and code and the initial state of the
        // Wi-Fi-only switch.
        ScmTerminal terminal = NavTypeRegistry.getTerminal();
        this.binding.tvName.setText(terminal.getTerminalNames());
        this.binding.tvCode.setText(terminal.getTerminalCodes());
        boolean crashReportInitialized = ScmApplication.crashReportInitialized;
        this.binding.tvVersion.setText("1.6.22.56 @BUILD 2026111801");
        this.binding.tgWifi.setChecked(terminal.isSyncWifiOnly());
        // The switch and the status text are both set from the same wasRunning value, so they
        // start out in agreement.
        final boolean isSyncServiceRunning = NasSyncService.wasRunning(getContext());
        this.binding.tgSyncService.setChecked(isSyncServiceRunning);
        updateSyncServiceStatus(isSyncServiceRunning);

        if (DynamicColorUtils.isDynamicColorAvailable()) {
            this.binding.tgDynamicColor.setChecked(DynamicColorUtils.isDynamicColorEnabled(getContext()));
        }
        // The dark-mode row shows the mode's name as text; it has no switch.
        this.binding.tvDarkMode.setText(ColorModeUtils.getDarkModeName(getContext()));
    }
}
