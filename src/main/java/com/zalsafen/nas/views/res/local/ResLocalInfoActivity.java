/*
 * Shows the details of one resource file record, found by the long ID passed to the activity.
 * onCreate checks that every required view exists, binds the views, attaches one listener class to
 * the delete and share buttons, then validates the ID and loads the record. If the ID fails the
 * check or no record matches it, an error text is shown and the activity finishes. Otherwise the
 * name, type, handle, times and path come from the record, the icon comes from its decoded form,
 * and the local path comes from the folder config. The size row and the action row stay visible
 * only for records of type 20.
 */
package com.zalsafen.nas.views.res.local;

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
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TimeUtils;

import unnamed.ViewFinder;
import unnamed.NasFileRepository;
import unnamed.ResLocalInfoClickListener;
import unnamed.ResLocalInfoBinding;
import unnamed.ErrorReporter;

/**
 * 资源<br>
 * 本地文件信息Activity<br>
 *
 */
public class ResLocalInfoActivity extends ScmActivity {

    public static final int INITIAL_VALUE = 0;

    /**
     * Created only after the file ID passes validation.
     */
    public NasFileRepository repository;

    public ResLocalInfoBinding binding;
    /**
     * Holds the record loaded in onCreate; it is left null when onCreate returns before the
     * lookup.
     */
    public NasResFileDao file;
    /**
     * Set only when the record's folder config is found, and otherwise stays null while the screen
     * shows "-".
     */
    public String nativePath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View root = getLayoutInflater().inflate(R.layout.activity_res_local_info, null, false);

        // 逐个查找必需的控件
        final Button firstButton = (Button) ViewFinder.findChildView(R.id.bt_delete, root);
        // A missing view is reported and onCreate returns before setContentView, so the activity
        // shows no content.
        if (firstButton == null) {
            reportMissingView(root, R.id.bt_delete);
            return;
        }
        final Button secondButton = (Button) ViewFinder.findChildView(R.id.bt_share, root);
        if (secondButton == null) {
            reportMissingView(root, R.id.bt_share);
            return;
        }
        final ImageView imageView = (ImageView) ViewFinder.findChildView(R.id.iv_logo, root);
        if (imageView == null) {
            reportMissingView(root, R.id.iv_logo);
            return;
        }
        final LinearLayout firstLayout = (LinearLayout) ViewFinder.findChildView(R.id.ll_actions, root);
        if (firstLayout == null) {
            reportMissingView(root, R.id.ll_actions);
            return;
        }
        // ll_body and ll_head are checked for presence only and are not kept in the binding.
        if ((LinearLayout) ViewFinder.findChildView(R.id.ll_body, root) == null) {
            reportMissingView(root, R.id.ll_body);
            return;
        }
        final LinearLayout secondLayout = (LinearLayout) ViewFinder.findChildView(R.id.ll_file_size, root);
        if (secondLayout == null) {
            reportMissingView(root, R.id.ll_file_size);
            return;
        }
        if ((ConstraintLayout) ViewFinder.findChildView(R.id.ll_head, root) == null) {
            reportMissingView(root, R.id.ll_head);
            return;
        }
        final TextView textView1 = (TextView) ViewFinder.findChildView(R.id.tv_create_time, root);
        if (textView1 == null) {
            reportMissingView(root, R.id.tv_create_time);
            return;
        }
        final TextView textView2 = (TextView) ViewFinder.findChildView(R.id.tv_handle, root);
        if (textView2 == null) {
            reportMissingView(root, R.id.tv_handle);
            return;
        }
        final TextView textView3 = (TextView) ViewFinder.findChildView(R.id.tv_local_path, root);
        if (textView3 == null) {
            reportMissingView(root, R.id.tv_local_path);
            return;
        }
        final TextView textView4 = (TextView) ViewFinder.findChildView(R.id.tv_modify_time, root);
        if (textView4 == null) {
            reportMissingView(root, R.id.tv_modify_time);
            return;
        }
        final TextView textView5 = (TextView) ViewFinder.findChildView(R.id.tv_name, root);
        if (textView5 == null) {
            reportMissingView(root, R.id.tv_name);
            return;
        }
        final TextView textView6 = (TextView) ViewFinder.findChildView(R.id.tv_path, root);
        if (textView6 == null) {
            reportMissingView(root, R.id.tv_path);
            return;
        }
        final TextView textView8 = (TextView) ViewFinder.findChildView(R.id.tv_size, root);
        if (textView8 == null) {
            reportMissingView(root, R.id.tv_size);
            return;
        }
        final TextView textView7 = (TextView) ViewFinder.findChildView(R.id.tv_type, root);
        if (textView7 == null) {
            reportMissingView(root, R.id.tv_type);
            return;
        }
        final TextView textView9 = (TextView) ViewFinder.findChildView(R.id.tv_update_time, root);
        if (textView9 == null) {
            reportMissingView(root, R.id.tv_update_time);
            return;
        }
        final ConstraintLayout layout = (ConstraintLayout) root;
        // The arguments follow the order of the view IDs, so textView8 (tv_size) is passed before
        // textView7 (tv_type); keep this order if views are added.
        binding = new ResLocalInfoBinding(layout, firstButton, secondButton, imageView, firstLayout, secondLayout,
                textView1, textView2, textView3, textView4, textView5, textView6, textView8, textView7, textView9);
        setContentView(layout);

        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(R.string.title_res_info);
            bar.setDisplayHomeAsUpEnabled(true);
        }
        // The delete and share buttons use the same listener class, told apart only by the byte
        // passed with this activity.
        binding.firstButton.setOnClickListener(new ResLocalInfoClickListener(this, (byte) 0));
        binding.secondButton.setOnClickListener(new ResLocalInfoClickListener(this, (byte) 1));

        // 校验文件ID
        final long fileId = getLongParam();
        if (!ScmUtils.isValidId(fileId)) {
            showErrorText("无效的文件ID");
            finish();
            return;
        }

        // 加载文件信息
        repository = new NasFileRepository();
        // A missing record ends the screen the same way as an invalid ID.
        file = repository.findResFile(fileId);
        if (file == null) {
            showErrorText("文件记录不存在");
            finish();
            return;
        }

        // The record is decoded before getIcon is read, the same conversion and decode that the
        // folder list applies to each row.
        final NasResFileDvo fileDvo = NasResFileDvo.fromDao(file);
        fileDvo.decode();

        binding.imageView.setImageResource(fileDvo.getIcon());
        // Name, type, handle, times and path are read from the raw record, with type and handle
        // turned into display names by NasResFileDvo.
        binding.textView5.setText(file.getName());
        binding.textView7.setText(NasResFileDvo.getTypeName(file.getType()));

        binding.textView2.setText(NasResFileDvo.getHandleName(file.getHandle()));
        binding.textView4.setText(TimeUtils.format(file.getModifyTime()));
        binding.textView9.setText(TimeUtils.format(file.getUpdateTime()));
        binding.textView1.setText(TimeUtils.format(file.getCreateTime()));
        binding.textView6.setText(file.getPath());

        // 父文件夹
        final NasCfgFolderDao folderDao = repository.findFolderConfig(file.getFolderId());
        if (folderDao != null) {
            nativePath = NasCfgFolderDvo.getNativePath(file.getPath(), folderDao.getLocalPath());
            binding.textView3.setText(nativePath);
        } else {
            binding.textView3.setText("-");
        }

        // 最后处理文件大小
        if (file.getType() == 20) {
            binding.textView8.setText(FileUtils.formatFileSize(file.getSize()));
        } else {
            binding.secondLayout.setVisibility(View.GONE);
            binding.firstLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The home arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 报告布局中缺失的必需控件
     */
    private static void reportMissingView(View root, int id) {
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
