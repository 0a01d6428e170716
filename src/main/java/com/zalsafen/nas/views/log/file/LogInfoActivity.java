/*
 * Shows the details of one log file record chosen by an id parameter. onCreate inflates the layout
 * and looks up each required child view; if any is missing it reports the resource name and stops.
 * The views found are gathered into a LogInfoBinding. It then reads the id, loads the record from
 * NasFileRepository and fills the text fields from the raw record. Only the icon comes from the
 * decoded view object. The size and hash rows appear only for one record type, and the retry
 * button is disabled for one result value.
 */
package com.zalsafen.nas.views.log.file;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dvo.log.NasLogFileDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TimeUtils;

import unnamed.ClickActionListener;
import unnamed.ErrorReporter;
import unnamed.LogInfoBinding;
import unnamed.NasFileRepository;
import unnamed.ViewFinder;

public class LogInfoActivity extends ScmActivity {
    /**
     * Holds the looked-up child views; it is null when onCreate returned early over a missing
     * view.
     */
    public LogInfoBinding binding;
    /**
     * Record being shown; it stays null when the id is invalid or no record matches it.
     */
    public NasLogFileDao logFile;
    public NasFileRepository logFileDao;
    public static final int DEFAULT_VALUE=0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is set up before inflation, so the up arrow is enabled even if a later
        // view check ends onCreate early.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        View contentView = this.getLayoutInflater().inflate(R.layout.activity_log_info, null, false);

        // Each required view is looked up in the same way: when it is null, ErrorReporter.fail
        // receives the full resource name and onCreate returns before setContentView, so the
        // screen never shows a partly bound layout.
        Button bt_retry = (Button) ViewFinder.findChildView(R.id.bt_retry, contentView);
        if (bt_retry == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.bt_retry)));
            return;
        }

        ImageView iv_logo = (ImageView) ViewFinder.findChildView(R.id.iv_logo, contentView);
        if (iv_logo == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.iv_logo)));
            return;
        }

        LinearLayout ll_body = (LinearLayout) ViewFinder.findChildView(R.id.ll_body, contentView);
        if (ll_body == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.ll_body)));
            return;
        }

        LinearLayout ll_file_hash = (LinearLayout) ViewFinder.findChildView(R.id.ll_file_hash, contentView);
        if (ll_file_hash == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.ll_file_hash)));
            return;
        }

        LinearLayout ll_file_size = (LinearLayout) ViewFinder.findChildView(R.id.ll_file_size, contentView);
        if (ll_file_size == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.ll_file_size)));
            return;
        }

        ConstraintLayout ll_head = (ConstraintLayout) ViewFinder.findChildView(R.id.ll_head, contentView);
        if (ll_head == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.ll_head)));
            return;
        }

        TextView tv_create_time = (TextView) ViewFinder.findChildView(R.id.tv_create_time, contentView);
        if (tv_create_time == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_create_time)));
            return;
        }

        TextView tv_dir = (TextView) ViewFinder.findChildView(R.id.tv_dir, contentView);
        if (tv_dir == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_dir)));
            return;
        }

        TextView tv_handle = (TextView) ViewFinder.findChildView(R.id.tv_handle, contentView);
        if (tv_handle == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_handle)));
            return;
        }

        TextView tv_hash = (TextView) ViewFinder.findChildView(R.id.tv_hash, contentView);
        if (tv_hash == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_hash)));
            return;
        }

        TextView tv_kind = (TextView) ViewFinder.findChildView(R.id.tv_kind, contentView);
        if (tv_kind == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_kind)));
            return;
        }

        TextView tv_message = (TextView) ViewFinder.findChildView(R.id.tv_message, contentView);
        if (tv_message == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_message)));
            return;
        }

        TextView tv_modify_time = (TextView) ViewFinder.findChildView(R.id.tv_modify_time, contentView);
        if (tv_modify_time == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_modify_time)));
            return;
        }

        TextView tv_name = (TextView) ViewFinder.findChildView(R.id.tv_name, contentView);
        if (tv_name == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_name)));
            return;
        }

        TextView tv_opt = (TextView) ViewFinder.findChildView(R.id.tv_opt, contentView);
        if (tv_opt == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_opt)));
            return;
        }

        TextView tv_path = (TextView) ViewFinder.findChildView(R.id.tv_path, contentView);
        if (tv_path == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_path)));
            return;
        }

        TextView tv_result = (TextView) ViewFinder.findChildView(R.id.tv_result, contentView);
        if (tv_result == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_result)));
            return;
        }

        TextView tv_retry = (TextView) ViewFinder.findChildView(R.id.tv_retry, contentView);
        if (tv_retry == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_retry)));
            return;
        }

        TextView tv_size = (TextView) ViewFinder.findChildView(R.id.tv_size, contentView);
        if (tv_size == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_size)));
            return;
        }

        TextView tv_src = (TextView) ViewFinder.findChildView(R.id.tv_src, contentView);
        if (tv_src == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_src)));
            return;
        }

        TextView tv_type = (TextView) ViewFinder.findChildView(R.id.tv_type, contentView);
        if (tv_type == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_type)));
            return;
        }

        TextView tv_update_time = (TextView) ViewFinder.findChildView(R.id.tv_update_time, contentView);
        if (tv_update_time == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.tv_update_time)));
            return;
        }

        // The layout root must itself be a ConstraintLayout, because the cast assumes it.
        ConstraintLayout root = (ConstraintLayout) contentView;
        // The argument order must match the LogInfoBinding constructor; adding a view to the
        // layout means adding a lookup above and a matching argument here.
        this.binding = new LogInfoBinding(root, bt_retry, iv_logo, ll_file_hash, ll_file_size, tv_create_time,
                tv_dir, tv_handle, tv_hash, tv_message, tv_modify_time,
                tv_name, tv_opt, tv_path, tv_result, tv_retry,
                tv_size, tv_src, tv_type, tv_update_time);
        this.setContentView(root);

        // The retry listener is attached before the id and record checks, so the button is wired
        // even when no record is loaded.
        this.binding.btRetry.setOnClickListener(new ClickActionListener(this, (byte) 12));

        // Without a valid id the views keep the values set in the layout and nothing is queried.
        Long id = this.getLongParam();
        if (!ScmUtils.isValidId(id)) {
            return;
        }

        this.logFileDao = new NasFileRepository();
        // A missing record leaves the same layout values on screen; the rest of the method only
        // runs with a non-null record.
        this.logFile = this.logFileDao.findLogFile(id);
        if (this.logFile == null) {
            return;
        }

        // The icon is resolved after decode(), which therefore must run before getIcon.
        NasLogFileDvo dvo = NasLogFileDvo.fromDao(this.logFile);
        dvo.decode();

        this.binding.ivLogo.setImageResource(dvo.getIcon());
        this.binding.tvName.setText(this.logFile.getName());
        // The type, operation, direction, handling and result codes are turned into display names
        // by NasResFileDvo's static lookups.
        this.binding.tvType.setText(NasResFileDvo.getTypeName(this.logFile.getType()));
        this.binding.tvOpt.setText(NasResFileDvo.getOptName(this.logFile.getOpt()));
        this.binding.tvDir.setText(NasResFileDvo.getDirName(this.logFile.getDir()));
        this.binding.tvHandle.setText(NasResFileDvo.getHandleName(this.logFile.getHandle()));
        this.binding.tvResult.setText(NasResFileDvo.getResultName(this.logFile.getResult()));
        // String.valueOf is needed because TextView.setText(int) would treat the count as a string
        // resource id.
        this.binding.tvRetry.setText(String.valueOf(this.logFile.getRetryQty()));

        // All three timestamps go through the same TimeUtils.format call.
        this.binding.tvModifyTime.setText(TimeUtils.format(this.logFile.getModifyTime()));
        this.binding.tvUpdateTime.setText(TimeUtils.format(this.logFile.getUpdateTime()));
        this.binding.tvCreateTime.setText(TimeUtils.format(this.logFile.getCreateTime()));

        this.binding.tvPath.setText(this.logFile.getPath());
        String src = this.logFile.getSrc();
        // A null source leaves the text the layout gave to tvSrc.
        if (src != null) {
            this.binding.tvSrc.setText(src);
        }

        // Only records whose type equals 20 show size and hash; for every other type both rows are
        // hidden with GONE, so they take no space.
        if (this.logFile.getType() == 20) {
            this.binding.tvSize.setText(FileUtils.formatFileSize(this.logFile.getSize()));
            this.binding.tvHash.setText(this.logFile.getHash());
        } else {
            this.binding.llFileSize.setVisibility(View.GONE);
            this.binding.llFileHash.setVisibility(View.GONE);
        }

        this.binding.tvMessage.setText(this.logFile.getMessage());
        // The retry button is enabled for every result value except 2.
        this.binding.btRetry.setEnabled(this.logFile.getResult() != 2);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation goes through onBackPressed, so it acts like the back key.
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
