package com.zalsafen.nas.views.app.sms;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TimeUtils;

import unnamed.ClickActionListener;
import unnamed.ErrorReporter;
import unnamed.SmsRepository;
import unnamed.ViewFinder;

/**
 * Adds a message to the local SMS table, or edits the one whose id is passed in scm_key_long:
 * address, body and type (picked from a list).
 */
public class AppSmsEditActivity extends ScmActivity {

    /**
     * Labels of the SMS types, by the same index as TYPE_VALUES.
     */
    public static final int[] LABEL_RES_IDS = {
            R.string.sms_type_inbox, R.string.sms_type_sent, R.string.sms_type_draft,
            R.string.sms_type_outbox, R.string.sms_type_failed, R.string.sms_type_queued
    };

    /**
     * The provider's Telephony.Sms type values: 1 inbox, 2 sent, 3 draft, 4 outbox, 5 failed,
     * 6 queued.
     */
    public static final int[] TYPE_VALUES = {1, 2, 3, 4, 5, 6};

    public static final int MENU_SAVE = 1001;

    public SmsRepository repository;
    public NasAppSmsDao sms;
    public int type = 1;

    public EditText etAddress;
    public EditText etBody;
    public TextView tvType;

    public static int typeLabel(int type) {
        for (int i = 0; i < TYPE_VALUES.length; i++) {
            if (TYPE_VALUES[i] == type) return LABEL_RES_IDS[i];
        }
        return R.string.sms_type_other;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_sms_edit, null, false);
        int missingId = R.id.et_sms_address;
        etAddress = (EditText) ViewFinder.findChildViewById(R.id.et_sms_address, root);
        if (etAddress != null) {
            missingId = R.id.et_sms_body;
            etBody = (EditText) ViewFinder.findChildViewById(R.id.et_sms_body, root);
            if (etBody != null) {
                missingId = R.id.tv_sms_type;
                tvType = (TextView) ViewFinder.findChildViewById(R.id.tv_sms_type, root);
                if (tvType != null) {
                    setContentView(root);
                    bind();
                    return;
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    public final void bind() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_sms_add);
        }
        repository = new SmsRepository();
        long id = getLongParam();
        if (ScmUtils.isValidId(id)) {
            try {
                sms = repository.findById(id);
            } catch (Exception e) {
                // treated as a new message
            }
        }
        if (sms != null) {
            if (actionBar != null) actionBar.setTitle(R.string.title_sms_edit);
            etAddress.setText(sms.getAddress());
            etBody.setText(sms.getBody());
            type = sms.getType();
        }
        tvType.setText(typeLabel(type));
        tvType.setOnClickListener(new ClickActionListener(this, (byte) 5));
    }

    /**
     * Called by the type list with the picked index.
     */
    public final void setTypeIndex(int index) {
        type = TYPE_VALUES[index];
        tvType.setText(LABEL_RES_IDS[index]);
    }

    public final void saveSms() {
        String address = etAddress.getText().toString().trim();
        String body = etBody.getText().toString().trim();
        if (address.isEmpty() || body.isEmpty()) {
            showError(getString(R.string.hint_sms_address_body_required));
            return;
        }
        long now = TimeUtils.getTime();
        boolean isNew = sms == null;
        try {
            if (isNew) {
                sms = new NasAppSmsDao();
                sms.setDate(now);
                sms.setResId("local_" + now + "_" + (address + body).hashCode());
                sms.setSource("Nas.Net");
            }
            sms.setAddress(address);
            sms.setBody(body);
            sms.setType(type);
            sms.setSyncHandle(1);
            sms.setSyncResult(0);
            sms.setSyncMessage("");
            sms.setModifyTime(now);
            if (isNew) {
                repository.addDao(sms);
            } else {
                repository.updateDao(sms);
            }
            showError(getString(R.string.text_save_success));
            finish();
        } catch (Exception e) {
            if (isNew) sms = null;
            showError(getString(R.string.text_save_failed));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.action_save);
        item.setIcon(R.drawable.ic_icon_check);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == MENU_SAVE) {
            saveSms();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
