/*
 * Builds the screen for editing one synced-folder configuration, held in a NasCfgFolderDvo read
 * from the static NavTypeRegistry.folderCfg. onCreate inflates the layout and looks up every
 * required child view. If any lookup comes back null, it stops with an error report naming that
 * view. Only when all views are found does it build a FolderEditBinding, install click listeners
 * and spinner adapters, and copy the folder's fields into the widgets. The update methods switch
 * groups of widgets from checkbox or folder state, and onCreate calls each one only after setting
 * the state it reads. The options menu adds back navigation and a delete action that is refused
 * while the folder's watch value is 1.
 */
package com.zalsafen.nas.views.cfg.folder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.zalsafen.ScmActivity;
import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.model.KvItem;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.utils.OsUtils;
import com.zalsafen.utils.ScmUtils;


import unnamed.DeleteConfirmListener;
import unnamed.ErrorReporter;
import unnamed.FolderEditBinding;
import unnamed.FolderEditClickListener;
import unnamed.MultiplexHandler;
import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;
import unnamed.TabSelectedListener;
import unnamed.ViewFinder;

/**
 * The binding and folder fields are assigned in onCreate and then read by every other method here.
 * The menu handler and the update methods must therefore not run before onCreate has reached its
 * success path. Both fields are public, and the activity itself is handed to every listener it
 * creates.
 */
public class CfgFolderActivity extends ScmActivity {

    /**
     * Log tag for every Log.d call in this class. It differs from the class name, so filter logcat
     * on this string, not on the class name.
     */
    private static final String TAG = "FolderEditActivity";

    public NasFileRepository loader;

    /**
     * Assigned once in onCreate, and only after every required view lookup succeeds. If any view
     * is absent from the layout, the field stays null and the update methods would throw
     * NullPointerException on their first binding access.
     */
    public FolderEditBinding binding;

    public static final int DEFAULT_MODE = 0;

    /**
     * Holds the same object as NavTypeRegistry.folderCfg, not a copy. Anything changed through
     * this reference is visible to every other holder of that static field.
     */
    public NasCfgFolderDvo folder;

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it reaches STARTED. The Activity Result API requires this and throws
     * IllegalStateException for later registration. Results are delivered to a MultiplexHandler
     * built with this activity and the byte 3.
     */
    public final ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new MultiplexHandler(this, (byte) 3));

    /**
     * Does view setup and data loading in one pass. First comes a chain of nested null checks over
     * ViewFinder.findChildViewById, then the binding, listeners and adapters, then the values
     * copied from folder. The success path ends at the early return. If any lookup yields null,
     * control falls out of the nesting to the error report at the bottom, with no content view,
     * listeners or data installed.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Base activity setup has to run first, before any action bar or view work below depends
        // on it.
        super.onCreate(bundle);

        // getSupportActionBar returns null when the theme supplies no action bar, hence the check.
        // With an action bar, the up arrow is shown and made clickable. Its clicks arrive in
        // onOptionsItemSelected as android.R.id.home.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }

        // Inflated with a null parent and attachToRoot false, so the tree is not on screen yet. It
        // becomes the content view only after every lookup below has passed.
        View view = getLayoutInflater().inflate(R.layout.activity_cfg_folder_edit, null, false);
        // id always holds the resource id about to be looked up. When a lookup yields null, the
        // error at the bottom names exactly that view. Example: if bt_remote_path is absent, id
        // equals R.id.bt_remote_path when control reaches the report.
        int id = R.id.bt_accept;
        // Each lookup is followed by its own null check, and the checks nest. A later view is
        // searched only when every earlier one was found, so the order of these blocks decides
        // which absent view gets reported first.
        Button acceptButton = (Button) ViewFinder.findChildViewById(R.id.bt_accept, view);
        if (acceptButton != null) {

            // Setting id before the lookup, rather than after it, is what keeps the reported name
            // pointing at the view that failed.
            id = R.id.bt_local_path;
            Button localPathButton = (Button) ViewFinder.findChildViewById(R.id.bt_local_path, view);
            if (localPathButton != null) {

                id = R.id.bt_remote_path;
                Button remotePathButton = (Button) ViewFinder.findChildViewById(R.id.bt_remote_path, view);
                if (remotePathButton != null) {

                    id = R.id.cb_archive;
                    // cb_archive, cb_audio, cb_image, cb_office and cb_video are the category
                    // boxes. updateIncludeAll later ticks them from the folder's category codes
                    // when include-all is off.
                    CheckBox archiveCheck = (CheckBox) ViewFinder.findChildViewById(R.id.cb_archive, view);
                    if (archiveCheck != null) {

                        id = R.id.cb_audio;
                        CheckBox audioCheck = (CheckBox) ViewFinder.findChildViewById(R.id.cb_audio, view);
                        if (audioCheck != null) {

                            id = R.id.cb_auto_delete;
                            // cb_auto_delete gets the click listener with byte 7. Its checked
                            // state is what updateAutoDelete reads to switch the retention-days
                            // group.
                            CheckBox autoDeleteCheck = (CheckBox) ViewFinder.findChildViewById(R.id.cb_auto_delete, view);
                            if (autoDeleteCheck != null) {

                                id = R.id.cb_enable_max_size;
                                // cb_enable_max_size gets listener byte 0. Its checked state
                                // drives updateMaxSize for the ll_max_size group.
                                CheckBox maxSizeCheck = (CheckBox) ViewFinder.findChildViewById(R.id.cb_enable_max_size, view);
                                if (maxSizeCheck != null) {

                                    id = R.id.cb_enable_min_size;
                                    // cb_enable_min_size gets listener byte 9. Its checked state
                                    // drives updateMinSize for the ll_min_size group.
                                    CheckBox minSizeCheck = (CheckBox) ViewFinder.findChildViewById(R.id.cb_enable_min_size, view);
                                    if (minSizeCheck != null) {

                                        id = R.id.cb_image;
                                        CheckBox imageCheck = (CheckBox) ViewFinder.findChildViewById(R.id.cb_image, view);
                                        if (imageCheck != null) {

                                            id = R.id.cb_include_all;
                                            // cb_include_all gets listener byte 8. Its initial
                                            // checked state comes from folder.isIncludeAll().
                                            CheckBox includeAllCheck = (CheckBox) ViewFinder.findChildViewById(R.id.cb_include_all, view);
                                            if (includeAllCheck != null) {

                                                id = R.id.cb_office;
                                                CheckBox officeCheck = (CheckBox) ViewFinder.findChildViewById(R.id.cb_office, view);
                                                if (officeCheck != null) {

                                                    id = R.id.cb_video;
                                                    CheckBox videoCheck = (CheckBox) ViewFinder.findChildViewById(R.id.cb_video, view);
                                                    if (videoCheck != null) {

                                                        id = R.id.et_exclude_dirs;
                                                        // The exclude fields et_exclude_dirs,
                                                        // et_exclude_docs and et_exclude_exts are filled
                                                        // directly from the folder's matching getters during
                                                        // data loading, with no reformatting.
                                                        EditText excludeDirsText  = (EditText) ViewFinder.findChildViewById(R.id.et_exclude_dirs, view);
                                                        if (excludeDirsText != null) {

                                                            id = R.id.et_exclude_docs;
                                                            EditText excludeDocsText = (EditText) ViewFinder.findChildViewById(R.id.et_exclude_docs, view);
                                                            if (excludeDocsText != null) {

                                                                id = R.id.et_exclude_exts;
                                                                EditText excludeExtsText = (EditText) ViewFinder.findChildViewById(R.id.et_exclude_exts, view);
                                                                if (excludeExtsText != null) {

                                                                    id = R.id.et_feq_qty;
                                                                    EditText feqQtyText = (EditText) ViewFinder.findChildViewById(R.id.et_feq_qty, view);
                                                                    if (feqQtyText != null) {

                                                                        id = R.id.et_include_exts;
                                                                        EditText includeExtsText = (EditText) ViewFinder.findChildViewById(R.id.et_include_exts, view);
                                                                        if (includeExtsText != null) {

                                                                            id = R.id.et_local_path;
                                                                            // et_local_path is cast to TextView, not EditText,
                                                                            // so any TextView subclass in the layout passes the
                                                                            // cast. Its text is later set from
                                                                            // folder.getLocalPath().
                                                                            TextView localPathText = (TextView) ViewFinder.findChildViewById(R.id.et_local_path, view);
                                                                            if (localPathText != null) {

                                                                                id = R.id.et_max_size;
                                                                                EditText maxSizeText = (EditText) ViewFinder.findChildViewById(R.id.et_max_size, view);
                                                                                if (maxSizeText != null) {

                                                                                    id = R.id.et_min_size;
                                                                                    EditText minSizeText = (EditText) ViewFinder.findChildViewById(R.id.et_min_size, view);
                                                                                    if (minSizeText != null) {

                                                                                        id = R.id.et_remote_path;
                                                                                        // et_remote_path is likewise cast to TextView. Its
                                                                                        // text is later set from folder.getRemotePath().
                                                                                        TextView remotePathText = (TextView) ViewFinder.findChildViewById(R.id.et_remote_path, view);
                                                                                        if (remotePathText != null) {

                                                                                            id = R.id.et_retention_days;
                                                                                            // Retention-day field; data loading writes
                                                                                            // folder.getKeepDays() into it even when auto-delete
                                                                                            // starts unchecked.
                                                                                            EditText retentionDaysText = (EditText) ViewFinder.findChildViewById(R.id.et_retention_days, view);
                                                                                            if (retentionDaysText != null) {

                                                                                                id = R.id.ll_auto_delete;
                                                                                                // ll_auto_delete is the group that updateAutoDelete
                                                                                                // switches with the auto-delete checkbox.
                                                                                                LinearLayout autoDeleteLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_auto_delete, view);
                                                                                                if (autoDeleteLayout != null) {

                                                                                                    id = R.id.ll_feq;
                                                                                                    // ll_feq is a MaterialCardView. During data loading
                                                                                                    // it is both hidden, through updateSyncMode, and
                                                                                                    // passed false by OsUtils.setViewEnabled.
                                                                                                    MaterialCardView feqCard = (MaterialCardView) ViewFinder.findChildViewById(R.id.ll_feq, view);
                                                                                                    if (feqCard != null) {

                                                                                                        id = R.id.ll_include_cats;
                                                                                                        // ll_include_cats and ll_include_exts are the two
                                                                                                        // cards that updateIncludeAll switches together.
                                                                                                        // Both get false when include-all is on and true
                                                                                                        // otherwise.
                                                                                                        MaterialCardView includeCatsCard = (MaterialCardView) ViewFinder.findChildViewById(R.id.ll_include_cats, view);
                                                                                                        if (includeCatsCard != null) {

                                                                                                            id = R.id.ll_include_exts;
                                                                                                            MaterialCardView includeExtsCard = (MaterialCardView) ViewFinder.findChildViewById(R.id.ll_include_exts, view);
                                                                                                            if (includeExtsCard != null) {

                                                                                                                id = R.id.ll_max_size;
                                                                                                                // ll_max_size and ll_min_size are the groups
                                                                                                                // switched by updateMaxSize and updateMinSize from
                                                                                                                // their checkboxes.
                                                                                                                LinearLayout maxSizeLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_max_size, view);
                                                                                                                if (maxSizeLayout != null) {

                                                                                                                    id = R.id.ll_min_size;
                                                                                                                    LinearLayout minSizeLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_min_size, view);
                                                                                                                    if (minSizeLayout != null) {

                                                                                                                        id = R.id.ll_sync;
                                                                                                                        // ll_sync is passed false by OsUtils.setViewEnabled
                                                                                                                        // during data loading, whatever the folder holds.
                                                                                                                        MaterialCardView syncCard = (MaterialCardView) ViewFinder.findChildViewById(R.id.ll_sync, view);
                                                                                                                        if (syncCard != null) {

                                                                                                                            // The inflated root itself must be a LinearLayout.
                                                                                                                            // Any other root type makes this cast throw
                                                                                                                            // ClassCastException, which nothing here catches.
                                                                                                                            LinearLayout rootLayout = (LinearLayout) view;
                                                                                                                            id = R.id.pl_base;
                                                                                                                            // The four pl_ panels are looked up in the same
                                                                                                                            // nested style and passed to the binding in this
                                                                                                                            // order.
                                                                                                                            LinearLayout basePanel = (LinearLayout) ViewFinder.findChildViewById(R.id.pl_base, view);
                                                                                                                            if (basePanel != null) {

                                                                                                                                id = R.id.pl_exclude;
                                                                                                                                LinearLayout excludePanel = (LinearLayout) ViewFinder.findChildViewById(R.id.pl_exclude, view);
                                                                                                                                if (excludePanel != null) {

                                                                                                                                    id = R.id.pl_include;
                                                                                                                                    LinearLayout includePanel = (LinearLayout) ViewFinder.findChildViewById(R.id.pl_include, view);
                                                                                                                                    if (includePanel != null) {

                                                                                                                                        id = R.id.pl_sync;
                                                                                                                                        LinearLayout syncPanel = (LinearLayout) ViewFinder.findChildViewById(R.id.pl_sync, view);
                                                                                                                                        if (syncPanel != null) {

                                                                                                                                            id = R.id.rb_auto_sync;
                                                                                                                                            // rb_auto_sync is forced checked during data
                                                                                                                                            // loading, whatever the folder holds. rb_manual_sync
                                                                                                                                            // starts with whatever state the layout gives it.
                                                                                                                                            RadioButton autoSyncRadio = (RadioButton) ViewFinder.findChildViewById(R.id.rb_auto_sync, view);
                                                                                                                                            if (autoSyncRadio != null) {

                                                                                                                                                id = R.id.rb_device;
                                                                                                                                                // rb_device and rb_public are set as a pair from
                                                                                                                                                // folder.getRemoteNode(), with exactly one of them
                                                                                                                                                // checked.
                                                                                                                                                RadioButton deviceRadio = (RadioButton) ViewFinder.findChildViewById(R.id.rb_device, view);
                                                                                                                                                if (deviceRadio != null) {

                                                                                                                                                    id = R.id.rb_manual_sync;
                                                                                                                                                    RadioButton manualSyncRadio = (RadioButton) ViewFinder.findChildViewById(R.id.rb_manual_sync, view);
                                                                                                                                                    if (manualSyncRadio != null) {

                                                                                                                                                        id = R.id.rb_public;
                                                                                                                                                        RadioButton publicRadio = (RadioButton) ViewFinder.findChildViewById(R.id.rb_public, view);
                                                                                                                                                        if (publicRadio != null) {

                                                                                                                                                            id = R.id.rg_remote_node;
                                                                                                                                                            RadioGroup remoteNodeGroup = (RadioGroup) ViewFinder.findChildViewById(R.id.rg_remote_node, view);
                                                                                                                                                            if (remoteNodeGroup != null) {

                                                                                                                                                                id = R.id.sp_dss;
                                                                                                                                                                // sp_dss receives a four-row adapter and is then
                                                                                                                                                                // passed false by OsUtils.setViewEnabled. Its
                                                                                                                                                                // selection is still set from folder.getDss().
                                                                                                                                                                Spinner dssSpinner = (Spinner) ViewFinder.findChildViewById(R.id.sp_dss, view);
                                                                                                                                                                if (dssSpinner != null) {

                                                                                                                                                                    id = R.id.sp_feq_type;
                                                                                                                                                                    Spinner feqTypeSpinner = (Spinner) ViewFinder.findChildViewById(R.id.sp_feq_type, view);
                                                                                                                                                                    if (feqTypeSpinner != null) {

                                                                                                                                                                        id = R.id.sp_feq_unit;
                                                                                                                                                                        Spinner feqUnitSpinner = (Spinner) ViewFinder.findChildViewById(R.id.sp_feq_unit, view);
                                                                                                                                                                        if (feqUnitSpinner != null) {

                                                                                                                                                                            id = R.id.sp_inc;
                                                                                                                                                                            Spinner incSpinner = (Spinner)
                                                                                                                                                                                    ViewFinder.findChildViewById(R.id.sp_inc, view);
                                                                                                                                                                            if (incSpinner != null) {

                                                                                                                                                                                id = R.id.sp_max_unit;
                                                                                                                                                                                // sp_max_unit and sp_min_unit later share one
                                                                                                                                                                                // adapter instance with six unit rows.
                                                                                                                                                                                Spinner maxUnitSpinner = (Spinner) ViewFinder.findChildViewById(R.id.sp_max_unit, view);
                                                                                                                                                                                if (maxUnitSpinner != null) {

                                                                                                                                                                                    id = R.id.sp_min_unit;
                                                                                                                                                                                    Spinner minUnitSpinner = (Spinner) ViewFinder.findChildViewById(R.id.sp_min_unit, view);
                                                                                                                                                                                    if (minUnitSpinner != null) {

                                                                                                                                                                                        id = R.id.sp_sync;
                                                                                                                                                                                        Spinner syncSpinner = (Spinner) ViewFinder.findChildViewById(R.id.sp_sync, view);
                                                                                                                                                                                        if (syncSpinner != null) {

                                                                                                                                                                                            id = R.id.tabLayout;
                                                                                                                                                                                            // tabLayout is the last required view. Entering this
                                                                                                                                                                                            // block means every lookup above returned a view.
                                                                                                                                                                                            TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(R.id.tabLayout, view);
                                                                                                                                                                                            if (tabLayout != null) {

                                                                                                                                                                                                // The views go to the constructor by position. Two
                                                                                                                                                                                                // neighbouring arguments of the same type could be
                                                                                                                                                                                                // swapped without any compile error, so keep this
                                                                                                                                                                                                // order aligned with FolderEditBinding's parameter
                                                                                                                                                                                                // list.
                                                                                                                                                                                                binding = new FolderEditBinding(rootLayout,
                                                                                                                                                                                                        acceptButton,
                                                                                                                                                                                                        localPathButton, archiveCheck,
                                                                                                                                                                                                        audioCheck, autoDeleteCheck,
                                                                                                                                                                                                        maxSizeCheck, minSizeCheck,
                                                                                                                                                                                                        imageCheck, includeAllCheck,
                                                                                                                                                                                                        officeCheck, videoCheck,
                                                                                                                                                                                                        excludeDirsText, excludeDocsText,
                                                                                                                                                                                                        excludeExtsText,
                                                                                                                                                                                                        includeExtsText, localPathText,
                                                                                                                                                                                                        maxSizeText, minSizeText,
                                                                                                                                                                                                        remotePathText,
                                                                                                                                                                                                        retentionDaysText, autoDeleteLayout,
                                                                                                                                                                                                        feqCard,
                                                                                                                                                                                                        includeCatsCard,
                                                                                                                                                                                                        includeExtsCard,
                                                                                                                                                                                                        maxSizeLayout,
                                                                                                                                                                                                        minSizeLayout,
                                                                                                                                                                                                        syncCard,
                                                                                                                                                                                                        basePanel,
                                                                                                                                                                                                        excludePanel,
                                                                                                                                                                                                        includePanel,
                                                                                                                                                                                                        syncPanel, autoSyncRadio,
                                                                                                                                                                                                        deviceRadio, manualSyncRadio,
                                                                                                                                                                                                        publicRadio, dssSpinner,
                                                                                                                                                                                                        incSpinner, maxUnitSpinner,
                                                                                                                                                                                                        minUnitSpinner, syncSpinner,
                                                                                                                                                                                                        tabLayout);

                                                                                                                                                                                                // Shows the tree that was already inflated, so the
                                                                                                                                                                                                // views held in binding are the ones on screen.
                                                                                                                                                                                                // Passing a layout id here instead would inflate a
                                                                                                                                                                                                // second tree and leave binding pointing at detached
                                                                                                                                                                                                // views.
                                                                                                                                                                                                setContentView(rootLayout);
                                                                                                                                                                                                Log.d(TAG, "initView");
                                                                                                                                                                                                TabLayout boundTabLayout = binding.tabLayout;
                                                                                                                                                                                                // Tab selection events go to a TabSelectedListener
                                                                                                                                                                                                // built with this activity and the byte 1.
                                                                                                                                                                                                TabSelectedListener tabSelectedListener = new TabSelectedListener(this, (byte) 1);
                                                                                                                                                                                                // addOnTabSelectedListener compares by equals, so a listener equal
                                                                                                                                                                                                // to one already in the list is not added a second
                                                                                                                                                                                                // time.
                                                                                                                                                                                                boundTabLayout.addOnTabSelectedListener(tabSelectedListener);

                                                                                                                                                                                                // The accept button gets a FolderEditClickListener
                                                                                                                                                                                                // with byte 1. The widgets below each get their own
                                                                                                                                                                                                // instance built with this activity: bytes 2 to 9,
                                                                                                                                                                                                // plus 0 for the max-size box.
                                                                                                                                                                                                FolderEditClickListener folderEditClickListener = new FolderEditClickListener(this, (byte) 1);
                                                                                                                                                                                                acceptButton.setOnClickListener(folderEditClickListener);

                                                                                                                                                                                                // Each item's key equals its position in the array,
                                                                                                                                                                                                // 0 to 3. That is what lets
                                                                                                                                                                                                // setSelection(folder.getSync()) use the stored
                                                                                                                                                                                                // value directly as the row index. Rows: 0 is a
                                                                                                                                                                                                // "please select" placeholder, 1 upload only, 2
                                                                                                                                                                                                // download only, 3 two-way sync. Example: getSync()
                                                                                                                                                                                                // returning 2 selects the download-only row.
                                                                                                                                                                                                KvItem[] syncItems = {new KvItem(0,
                                                                                                                                                                                                        "请选择"),
                                                                                                                                                                                                        new KvItem(1,
                                                                                                                                                                                                                "仅上传"),
                                                                                                                                                                                                        new KvItem(2,
                                                                                                                                                                                                                "仅下载"),
                                                                                                                                                                                                        new KvItem(3,
                                                                                                                                                                                                                "双向同步")};
                                                                                                                                                                                                // ArrayAdapter renders each item with its toString()
                                                                                                                                                                                                // into the single TextView of simple_spinner_item,
                                                                                                                                                                                                // so KvItem's toString decides the visible text.
                                                                                                                                                                                                ArrayAdapter syncAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, syncItems);

                                                                                                                                                                                                // Without a separate drop-down resource,
                                                                                                                                                                                                // ArrayAdapter uses the same compact item layout for
                                                                                                                                                                                                // the open list as for the closed spinner.
                                                                                                                                                                                                syncAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                                                                                                                                                binding.syncSpinner.setAdapter(syncAdapter);

                                                                                                                                                                                                // Keys again equal positions, for
                                                                                                                                                                                                // setSelection(folder.getInc()). Rows: 0
                                                                                                                                                                                                // placeholder, 1 full sync, 2 incremental sync.
                                                                                                                                                                                                // Example: getInc() returning 1 selects full sync.
                                                                                                                                                                                                KvItem[] incItems = {new KvItem(0,
                                                                                                                                                                                                        "请选择"),
                                                                                                                                                                                                        new KvItem(1,
                                                                                                                                                                                                                "全量同步"),
                                                                                                                                                                                                        new KvItem(2,
                                                                                                                                                                                                                "增量同步")};
                                                                                                                                                                                                ArrayAdapter incAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, incItems);

                                                                                                                                                                                                incAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                                                                                                                                                binding.incSpinner.setAdapter(incAdapter);

                                                                                                                                                                                                // Keys equal positions, for
                                                                                                                                                                                                // setSelection(folder.getDss()). Rows: 0
                                                                                                                                                                                                // placeholder, 1 skip, 2 logical delete, 3 physical
                                                                                                                                                                                                // delete.
                                                                                                                                                                                                KvItem[] dssItems = {new KvItem(0,
                                                                                                                                                                                                        "请选择"),
                                                                                                                                                                                                        new KvItem(1,
                                                                                                                                                                                                                "跳过"),
                                                                                                                                                                                                        new KvItem(2,
                                                                                                                                                                                                                "逻辑删除"),
                                                                                                                                                                                                        new KvItem(3,
                                                                                                                                                                                                                "物理删除")};
                                                                                                                                                                                                ArrayAdapter dssAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dssItems);

                                                                                                                                                                                                dssAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                                                                                                                                                binding.dssSpinner.setAdapter(dssAdapter);

                                                                                                                                                                                                // The local-path button, device radio and public
                                                                                                                                                                                                // radio get listener bytes 2, 3 and 4.
                                                                                                                                                                                                binding.localPathButton.setOnClickListener(new FolderEditClickListener(this, (byte) 2));
                                                                                                                                                                                                binding.deviceRadio.setOnClickListener(new FolderEditClickListener(this, (byte) 3));
                                                                                                                                                                                                binding.publicRadio.setOnClickListener(new FolderEditClickListener(this, (byte) 4));

                                                                                                                                                                                                // The delete-strategy spinner is passed false right
                                                                                                                                                                                                // after its adapter is installed. Its row is still
                                                                                                                                                                                                // set from the folder further down, so it shows the
                                                                                                                                                                                                // stored choice.
                                                                                                                                                                                                OsUtils.setViewEnabled(binding.dssSpinner, false);
                                                                                                                                                                                                // The auto and manual sync radios get listener bytes
                                                                                                                                                                                                // 5 and 6.
                                                                                                                                                                                                binding.autoSyncRadio.setOnClickListener(new FolderEditClickListener(this, (byte) 5));

                                                                                                                                                                                                binding.manualSyncRadio.setOnClickListener(new FolderEditClickListener(this, (byte) 6));
                                                                                                                                                                                                // The auto-delete and include-all boxes get listener
                                                                                                                                                                                                // bytes 7 and 8.
                                                                                                                                                                                                binding.autoDeleteCheck.setOnClickListener(new FolderEditClickListener(this, (byte) 7));
                                                                                                                                                                                                binding.includeAllCheck.setOnClickListener(new FolderEditClickListener(this, (byte) 8));

                                                                                                                                                                                                // Unit keys 0 to 5 equal their positions, so
                                                                                                                                                                                                // getMinUnit() and getMaxUnit() are used directly as
                                                                                                                                                                                                // row indexes. Rows: 0 placeholder, then B, KB, MB,
                                                                                                                                                                                                // GB and TB. Example: getMinUnit() returning 3 shows
                                                                                                                                                                                                // MB.
                                                                                                                                                                                                KvItem noneUnit = new KvItem(0, "请选择");
                                                                                                                                                                                                KvItem byteUnit = new KvItem(1, "B");
                                                                                                                                                                                                KvItem kbUnit = new KvItem(2, "KB");
                                                                                                                                                                                                KvItem mbUnit = new KvItem(3, "MB");
                                                                                                                                                                                                KvItem gbUnit = new KvItem(4, "GB");
                                                                                                                                                                                                KvItem[] unitItems = {
                                                                                                                                                                                                        noneUnit, byteUnit, kbUnit,
                                                                                                                                                                                                        mbUnit, gbUnit,
                                                                                                                                                                                                        new KvItem(5,
                                                                                                                                                                                                                "TB")
                                                                                                                                                                                                };

                                                                                                                                                                                                // One adapter serves both unit spinners. Each
                                                                                                                                                                                                // spinner keeps its own selection, so sharing does
                                                                                                                                                                                                // not link the min and max choices. The adapter
                                                                                                                                                                                                // wraps a fixed-size array, so add or remove calls
                                                                                                                                                                                                // on it would throw UnsupportedOperationException.
                                                                                                                                                                                                ArrayAdapter unitAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, unitItems);
                                                                                                                                                                                                unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                                                                                                                                                binding.minUnitSpinner.setAdapter(unitAdapter);
                                                                                                                                                                                                binding.maxUnitSpinner.setAdapter(unitAdapter);

                                                                                                                                                                                                // The min-size box gets listener byte 9 and the
                                                                                                                                                                                                // max-size box byte 0.
                                                                                                                                                                                                binding.minSizeCheck.setOnClickListener(new FolderEditClickListener(this, (byte) 9));
                                                                                                                                                                                                binding.maxSizeCheck.setOnClickListener(new FolderEditClickListener(this, (byte) 0));

                                                                                                                                                                                                Log.d(TAG, "initData");

                                                                                                                                                                                                // Takes the shared static reference. If nothing has
                                                                                                                                                                                                // assigned NavTypeRegistry.folderCfg before this
                                                                                                                                                                                                // screen opens, folder.getId() on the next line
                                                                                                                                                                                                // throws NullPointerException.
                                                                                                                                                                                                folder = NavTypeRegistry.folderCfg;
                                                                                                                                                                                                // When the id passes ScmUtils.isValidId, accept is
                                                                                                                                                                                                // enabled only if watch is not 1. Example: watch 1
                                                                                                                                                                                                // disables it, watch 0 enables it. When the id fails
                                                                                                                                                                                                // the check, accept is always enabled.
                                                                                                                                                                                                if (ScmUtils.isValidId(folder.getId())) {
                                                                                                                                                                                                    binding.acceptButton.setEnabled(folder.getWatch() != 1);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    binding.acceptButton.setEnabled(true);
                                                                                                                                                                                                }

                                                                                                                                                                                                binding.localPathText.setText(folder.getLocalPath());

                                                                                                                                                                                                // Only remoteNode 7 selects the public radio. Any
                                                                                                                                                                                                // other value, including 0, selects the device
                                                                                                                                                                                                // radio. Both radios are set explicitly, so exactly
                                                                                                                                                                                                // one ends up checked.
                                                                                                                                                                                                boolean isPublic = folder.getRemoteNode() == 7;

                                                                                                                                                                                                binding.deviceRadio.setChecked(!isPublic);

                                                                                                                                                                                                binding.publicRadio.setChecked(isPublic);
                                                                                                                                                                                                binding.remotePathText.setText(folder.getRemotePath());

                                                                                                                                                                                                // The stored values become row positions. Example:
                                                                                                                                                                                                // getSync() 3, getInc() 2 and getDss() 1 select
                                                                                                                                                                                                // two-way sync, incremental and skip.
                                                                                                                                                                                                binding.syncSpinner.setSelection(folder.getSync());

                                                                                                                                                                                                binding.incSpinner.setSelection(folder.getInc());

                                                                                                                                                                                                binding.dssSpinner.setSelection(folder.getDss());

                                                                                                                                                                                                // The sync card gets false and the auto-sync radio
                                                                                                                                                                                                // is checked, whatever the folder's stored values
                                                                                                                                                                                                // are. updateSyncMode(true) then hides the frequency
                                                                                                                                                                                                // card.
                                                                                                                                                                                                OsUtils.setViewEnabled(binding.syncCard, false);
                                                                                                                                                                                                binding.autoSyncRadio.setChecked(true);
                                                                                                                                                                                                updateSyncMode(true);

                                                                                                                                                                                                // The frequency card is also passed false here,
                                                                                                                                                                                                // after being hidden, so it is both invisible and in
                                                                                                                                                                                                // the not-enabled state.
                                                                                                                                                                                                OsUtils.setViewEnabled(binding.feqCard, false);

                                                                                                                                                                                                // A keepDays of 0 or less leaves auto-delete
                                                                                                                                                                                                // unchecked. Example: 7 checks it, 0 does not.
                                                                                                                                                                                                boolean autoDelete = folder.getKeepDays() > 0;

                                                                                                                                                                                                binding.autoDeleteCheck.setChecked(autoDelete);
                                                                                                                                                                                                // updateAutoDelete reads the checkbox, so it must
                                                                                                                                                                                                // run after setChecked. Swapping the two lines would
                                                                                                                                                                                                // switch the group from the layout's default check
                                                                                                                                                                                                // state instead of the folder's.
                                                                                                                                                                                                updateAutoDelete();

                                                                                                                                                                                                // The day count is written even when auto-delete is
                                                                                                                                                                                                // off. Example: keepDays 0 shows "0" in a group that
                                                                                                                                                                                                // is not enabled.
                                                                                                                                                                                                binding.retentionDaysText.setText(String.valueOf(folder.getKeepDays()));

                                                                                                                                                                                                // The checkbox and updateIncludeAll both take the
                                                                                                                                                                                                // folder's include-all flag, so they agree on first
                                                                                                                                                                                                // display.
                                                                                                                                                                                                binding.includeAllCheck.setChecked(folder.isIncludeAll());

                                                                                                                                                                                                updateIncludeAll();

                                                                                                                                                                                                // The include-extension and the three exclude fields
                                                                                                                                                                                                // take the folder's strings unchanged.
                                                                                                                                                                                                binding.includeExtsText.setText(folder.getIncludeExts());
                                                                                                                                                                                                binding.excludeExtsText.setText(folder.getExcludeExts());
                                                                                                                                                                                                binding.excludeDocsText.setText(folder.getExcludeDocs());
                                                                                                                                                                                                binding.excludeDirsText.setText(folder.getExcludeDirs());

                                                                                                                                                                                                // A minimum size of 0 or less leaves the min-size
                                                                                                                                                                                                // box unchecked.
                                                                                                                                                                                                boolean hasMinSize = folder.getMinSize() > 0;
                                                                                                                                                                                                binding.minSizeCheck.setChecked(hasMinSize);

                                                                                                                                                                                                // updateMinSize reads the checkbox just set above,
                                                                                                                                                                                                // so this call must stay after setChecked.
                                                                                                                                                                                                updateMinSize();
                                                                                                                                                                                                // The size is written even when the box is
                                                                                                                                                                                                // unchecked. Example: getMinSize() 0 shows "0".
                                                                                                                                                                                                binding.minSizeText.setText(String.valueOf(folder.getMinSize()));

                                                                                                                                                                                                binding.minUnitSpinner.setSelection(folder.getMinUnit());

                                                                                                                                                                                                // A maximum size of 0 or less leaves the max-size
                                                                                                                                                                                                // box unchecked. The same order applies: set the box
                                                                                                                                                                                                // first, then call updateMaxSize.
                                                                                                                                                                                                boolean hasMaxSize = folder.getMaxSize() > 0;
                                                                                                                                                                                                binding.maxSizeCheck.setChecked(hasMaxSize);

                                                                                                                                                                                                updateMaxSize();
                                                                                                                                                                                                // Writes getMaxSize() as text, and getMaxUnit()
                                                                                                                                                                                                // picks the unit row.
                                                                                                                                                                                                binding.maxSizeText.setText(String.valueOf(folder.getMaxSize()));

                                                                                                                                                                                                binding.maxUnitSpinner.setSelection(folder.getMaxUnit());

                                                                                                                                                                                                // Leaves onCreate on the success path, so the error
                                                                                                                                                                                                // report below runs only after a failed lookup.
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

        // Reached only when a lookup returned null, with id holding that view's id.
        // getResourceName gives the package:type/entry form, e.g. a name ending in id/sp_sync. No
        // content view has been set at this point.
        ErrorReporter.report("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Inflates the folder-edit menu. Returning true makes the menu display.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cfg_folder_edit, menu);
        return true;
    }

    /**
     * The up arrow is checked first. The delete item is guarded by the folder's watch state, and
     * any other item goes to the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Handles the up arrow from the action bar as a back press, and returns true so the base
        // class does not also handle it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (itemId == R.id.action_delete) {
            // A watch value of 1 blocks deletion. showError receives the message "sync in
            // progress, pause sync first", and true is returned so the item counts as handled
            // without opening a dialog.
            if (folder.getWatch() == 1) {
                showError("同步进行中，请先暂停同步！");
                return true;
            }

            // Opens a confirmation dialog titled "delete confirmation", whose text warns that the
            // record cannot be restored once deleted. The answer goes to a DeleteConfirmListener
            // built with this activity. The fragment is shown under the tag "ConfirmDialog".
            ConfirmDialogFragment
                    .newInstance("删除确认", "确定要删除这条记录吗？删除后无法恢复！",
                            new DeleteConfirmListener(this))
                    .show(getSupportFragmentManager(), "ConfirmDialog");
            return true;

        }
        // Items other than home and delete fall through to the base activity's handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the flag from folder, not from the checkbox, so the result follows whatever folder
     * holds at call time. When include-all is on, both include cards get false and the category
     * boxes keep their current state. When it is off, both cards get true and each category box is
     * set from folder.hasIncludeCat.
     */
    public final void updateIncludeAll() {
        boolean isIncludeAll = folder.isIncludeAll();

        Log.d(TAG, "changeAll:" + isIncludeAll);

        if (isIncludeAll) {
            OsUtils.setViewEnabled(binding.includeCatsCard, false);
            OsUtils.setViewEnabled(binding.includeExtsCard, false);
        } else {

            OsUtils.setViewEnabled(binding.includeCatsCard, true);
            OsUtils.setViewEnabled(binding.includeExtsCard, true);

            // Fixed codes per box: image 41, audio 42, video 43, office 50, archive 60. A box is
            // checked only if the folder reports that exact code.
            binding.imageCheck.setChecked(folder.hasIncludeCat(41));
            binding.audioCheck.setChecked(folder.hasIncludeCat(42));
            binding.videoCheck.setChecked(folder.hasIncludeCat(43));
            binding.officeCheck.setChecked(folder.hasIncludeCat(50));
            binding.archiveCheck.setChecked(folder.hasIncludeCat(60));
        }
    }

    /**
     * Reads the checkbox's current state and passes it to OsUtils.setViewEnabled for the
     * retention-days group. Example: checked gives true, so the group is in the enabled state.
     */
    public final void updateAutoDelete() {
        boolean isChecked = binding.autoDeleteCheck.isChecked();
        Log.d(TAG, "changeAutoDelete:" + isChecked);
        OsUtils.setViewEnabled(binding.autoDeleteLayout, isChecked);
    }

    /**
     * Passes the max-size checkbox state to the ll_max_size group. Unchecked means the size field
     * and unit spinner group get false.
     */
    public final void updateMaxSize() {
        boolean isChecked = binding.maxSizeCheck.isChecked();
        Log.d(TAG, "changeMaxSize:" + isChecked);
        OsUtils.setViewEnabled(binding.maxSizeLayout, isChecked);
    }

    /**
     * Passes the min-size checkbox state to the ll_min_size group, the same way as updateMaxSize.
     */
    public final void updateMinSize() {
        boolean isChecked = binding.minSizeCheck.isChecked();
        Log.d(TAG, "changeMinSize:" + isChecked);
        OsUtils.setViewEnabled(binding.minSizeLayout, isChecked);
    }

    /**
     * Whatever the argument, this passes false to OsUtils.setViewVisible for the frequency card.
     * The autoSync value only appears in the log line.
     */
    public final void updateSyncMode(boolean autoSync) {
        Log.d(TAG, "changeSyncMode:" + autoSync);

        OsUtils.setViewVisible(binding.feqCard, false);
    }

}
