package com.zalsafen.nas.views.app.sms;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.nas.dvo.app.NasAppSmsDvo;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import unnamed.AlertDialogBuilder;
import unnamed.ErrorReporter;
import unnamed.SmsRepository;
import unnamed.ViewFinder;

/**
 * Shows one message of the local SMS table, read by the id passed in scm_key_long. The menu edits
 * or deletes it.
 */
public class AppSmsInfoActivity extends ScmActivity {

    public static final int MENU_EDIT = 1001;
    public static final int MENU_DELETE = 1002;

    public SmsRepository repository;
    public NasAppSmsDvo message;
    public long smsId;

    public TextView tvAddress;
    public TextView tvDate;
    public TextView tvType;
    public TextView tvSource;
    public TextView tvBody;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_sms_info, null, false);
        int missingId = R.id.tv_sms_address;
        tvAddress = (TextView) ViewFinder.findChildViewById(R.id.tv_sms_address, root);
        if (tvAddress != null) {
            missingId = R.id.tv_sms_date;
            tvDate = (TextView) ViewFinder.findChildViewById(R.id.tv_sms_date, root);
            if (tvDate != null) {
                missingId = R.id.tv_sms_type;
                tvType = (TextView) ViewFinder.findChildViewById(R.id.tv_sms_type, root);
                if (tvType != null) {
                    missingId = R.id.tv_source;
                    tvSource = (TextView) ViewFinder.findChildViewById(R.id.tv_source, root);
                    if (tvSource != null) {
                        missingId = R.id.tv_sms_body;
                        tvBody = (TextView) ViewFinder.findChildViewById(R.id.tv_sms_body, root);
                        if (tvBody != null) {
                            setContentView(root);
                            ActionBar actionBar = getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setDisplayHomeAsUpEnabled(true);
                                actionBar.setTitle(R.string.title_sms_detail);
                            }
                            repository = new SmsRepository();
                            bindMessage();
                            return;
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read after an edit.
        if (message != null) {
            bindMessage();
        }
    }

    /**
     * An invalid id or a missing row shows an error and closes the screen.
     */
    public final void bindMessage() {
        smsId = getLongParam();
        NasAppSmsDao dao = null;
        if (ScmUtils.isValidId(smsId)) {
            try {
                dao = repository.findById(smsId);
            } catch (Exception e) {
                // treated as not found
            }
        }
        if (dao == null) {
            showError(getString(R.string.text_sms_not_found));
            finish();
            return;
        }
        message = NasAppSmsDvo.fromDao(dao);
        tvAddress.setText(message.getAddress());
        tvDate.setText(TimeUtils.format(message.getDate()));
        tvType.setText(AppSmsEditActivity.typeLabel(message.getType()));
        String source = message.getSource();
        tvSource.setVisibility(TextUtils.isNullOrBlank(source) ? View.GONE : View.VISIBLE);
        tvSource.setText(source);
        tvBody.setText(message.getBody());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.action_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.action_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == MENU_EDIT) {
            ScmActivity.openActivityWithLong(this, AppSmsEditActivity.class, smsId);
            return true;
        } else if (id == MENU_DELETE) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.title_sms_delete);
            builder.setMessage(getString(R.string.message_sms_delete, 1));
            builder.setPositiveButton(R.string.action_delete, (dialog, which) -> {
                try {
                    repository.markDeleted(smsId);
                    showError(getString(R.string.text_delete_success));
                    finish();
                } catch (Exception e) {
                    showError(getString(R.string.text_delete_failed));
                }
            });
            builder.setNegativeButton(R.string.action_cancel, null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
