/*
 * Shows the details of one NAS resource file found in local storage by the ID passed to this
 * activity, and offers delete and share buttons. onCreate looks up each required view in turn; if
 * one is missing it reports the first absent ID, otherwise it builds the binding and wires the
 * toolbar and both buttons. It then reads the file ID, loads the file record and the config of its
 * folder through NasFileRepository, and fills in name, type, handle, three timestamps, path, local
 * path and size. An invalid ID or a missing record shows an error and closes the screen. Records
 * whose type is not 20 hide the size row and the action row. The delete result is shown through
 * showMessage.
 */
package com.zalsafen.nas.views.res.remote;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import unnamed.ErrorReporter;
import unnamed.NasFileRepository;
import unnamed.ResFileActionListener;
import unnamed.ResRemoteInfoBinding;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;

/**
 * NAS远程文件信息
 */
public class ResRemoteInfoActivity extends ScmActivity {

    /**
     * Built only after every required view has been found.
     */
    public ResRemoteInfoBinding binding;
    /**
     * The file record being shown; it stays null when the ID is invalid or the record is not
     * found.
     */
    public NasResFileDao fileDao;
    /**
     * Created in onCreate, after the ID check, and used to load both the file record and its
     * folder config.
     */
    public NasFileRepository folderDaoHolder;
    /**
     * Set only when the file's folder config exists; it is null otherwise.
     */
    public String nativePath; // 本地路径

    public static final int ROOT_DEPTH = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so root is the layout's top view itself.
        View root = getLayoutInflater().inflate(R.layout.activity_res_remote_info, null, false);
        // Each step sets missingId before its lookup, so the failure report names the first view
        // that was not found.
        int missingId = R.id.bt_delete;
        Button btDelete = (Button) ViewFinder.findChildViewById(R.id.bt_delete, root);
        if(btDelete != null) {
            missingId = R.id.bt_share;
            Button btShare = (Button) ViewFinder.findChildViewById(R.id.bt_share, root);
            if(btShare != null) {
                missingId = R.id.iv_logo;
                ImageView ivLogo = (ImageView) ViewFinder.findChildViewById(R.id.iv_logo, root);
                if(ivLogo != null) {
                    missingId = R.id.ll_actions;
                    LinearLayout llActions = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_actions, root);
                    if(llActions != null) {
                        missingId = R.id.ll_body;
                        // ll_body is checked for presence only and is not kept in the binding.
                        if((LinearLayout) ViewFinder.findChildViewById(R.id.ll_body, root) != null) {
                            missingId = R.id.ll_file_size;
                            LinearLayout llFileSize = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_file_size, root);
                            if(llFileSize != null) {
                                missingId = R.id.ll_head;
                                // ll_head is likewise only checked for presence and must be a
                                // ConstraintLayout.
                                if((ConstraintLayout) ViewFinder.findChildViewById(R.id.ll_head, root) != null) {
                                    missingId = R.id.tv_create_time;
                                    TextView tvCreateTime = (TextView) ViewFinder.findChildViewById(R.id.tv_create_time, root);
                                    if(tvCreateTime != null) {
                                        missingId = R.id.tv_handle;
                                        TextView tvHandle = (TextView) ViewFinder.findChildViewById(R.id.tv_handle, root);
                                        if(tvHandle != null) {
                                            missingId = R.id.tv_local_path;
                                            TextView tvLocalPath = (TextView) ViewFinder.findChildViewById(R.id.tv_local_path, root);
                                            if(tvLocalPath != null) {
                                                missingId = R.id.tv_modify_time;
                                                TextView tvModifyTime = (TextView) ViewFinder.findChildViewById(R.id.tv_modify_time, root);
                                                if(tvModifyTime != null) {
                                                    missingId = R.id.tv_name;
                                                    TextView tvName = (TextView) ViewFinder.findChildViewById(R.id.tv_name, root);
                                                    if(tvName != null) {
                                                        missingId = R.id.tv_path;
                                                        TextView tvPath = (TextView) ViewFinder.findChildViewById(R.id.tv_path, root);
                                                        if(tvPath != null) {
                                                            missingId = R.id.tv_size;
                                                            TextView tvSize = (TextView) ViewFinder.findChildViewById(R.id.tv_size, root);
                                                            if(tvSize != null) {
                                                                missingId = R.id.tv_type;
                                                                TextView tvType = (TextView) ViewFinder.findChildViewById(R.id.tv_type, root);
                                                                if(tvType != null) {
                                                                    missingId = R.id.tv_update_time;
                                                                    TextView tvUpdateTime = (TextView) ViewFinder.findChildViewById(R.id.tv_update_time, root);
                                                                    if(tvUpdateTime != null) {
                                                                        // The top view must be a ConstraintLayout for this
                                                                        // cast.
                                                                        ConstraintLayout layout = (ConstraintLayout) root;
                                                                        binding = new ResRemoteInfoBinding(layout,
                                                                                btDelete, btShare, ivLogo, llActions, llFileSize,
                                                                                tvCreateTime, tvHandle, tvLocalPath, tvModifyTime, tvName,
                                                                                tvPath, tvSize, tvType, tvUpdateTime);
                                                                        setContentView(layout);

                                                                        ActionBar actionBar = getSupportActionBar();
                                                                        if(actionBar != null) {
                                                                            // Sets the screen title and shows the up arrow,
                                                                            // which onOptionsItemSelected handles as home.
                                                                            actionBar.setTitle(R.string.title_res_info);
                                                                            actionBar.setDisplayHomeAsUpEnabled(true);
                                                                        }

                                                                        // Both buttons get a ResFileActionListener bound to
                                                                        // this activity; the two differ only in the byte
                                                                        // code they are given.
                                                                        binding.btDelete.setOnClickListener(new ResFileActionListener(this, (byte) 0));
                                                                        binding.btShare.setOnClickListener(new ResFileActionListener(this, (byte) 1));
                                                                        // 数据初始化
                                                                        long fileId = getLongParam();
                                                                        // finish does not stop onCreate, so the return after
                                                                        // it is needed to keep the lookup from running with
                                                                        // a bad ID.
                                                                        if(!ScmUtils.isValidId(fileId)) {
                                                                            showError("无效的文件ID");
                                                                            finish();
                                                                            return;
                                                                        }
                                                                        folderDaoHolder = new NasFileRepository();
                                                                        // A null result means no record exists for this ID;
                                                                        // the screen closes after showing an error.
                                                                        fileDao = folderDaoHolder.findResFile(fileId);
                                                                        if(fileDao == null) {
                                                                            showError("文件记录不存在");
                                                                            finish();
                                                                            return;
                                                                        }
                                                                        // The display object is built from the record and
                                                                        // decoded before the icon is read from it.
                                                                        NasResFileDvo dvo = NasResFileDvo.fromDao(fileDao);
                                                                        dvo.decode();
                                                                        binding.ivLogo.setImageResource(dvo.getIcon());
                                                                        binding.tvName.setText(fileDao.getName());
                                                                        // The type and handle codes are turned into display
                                                                        // text by static helpers; the raw record values are
                                                                        // passed in.
                                                                        binding.tvType.setText(NasResFileDvo.getTypeName(fileDao.getType()));
                                                                        binding.tvHandle.setText(NasResFileDvo.getHandleName(fileDao.getHandle()));
                                                                        // Modify, update and create times are each formatted
                                                                        // with TimeUtils.
                                                                        binding.tvModifyTime.setText(TimeUtils.format(fileDao.getModifyTime()));
                                                                        binding.tvUpdateTime.setText(TimeUtils.format(fileDao.getUpdateTime()));
                                                                        binding.tvCreateTime.setText(TimeUtils.format(fileDao.getCreateTime()));
                                                                        binding.tvPath.setText(fileDao.getPath());
                                                                        // The folder config is looked up by the record's
                                                                        // folder ID to map the remote path to a local one.
                                                                        NasCfgFolderDao folder = folderDaoHolder.findFolderConfig(fileDao.getFolderId());
                                                                        if(folder != null) {
                                                                            // Joins the record's path with the folder's local
                                                                            // path, keeps the result for later use and shows it.
                                                                            nativePath = NasCfgFolderDvo.getNativePath(fileDao.getPath(), folder.getLocalPath());
                                                                            binding.tvLocalPath.setText(nativePath);
                                                                        } else {
                                                                            // A dash stands in when there is no folder config,
                                                                            // and nativePath is left null.
                                                                            binding.tvLocalPath.setText("-");
                                                                        }
                                                                        // Only records with type 20 show a formatted size;
                                                                        // any other type hides the size row and the
                                                                        // delete/share row.
                                                                        if(fileDao.getType() == 20) {
                                                                            binding.tvSize.setText(FileUtils.formatFileSize(fileDao.getSize()));
                                                                        } else {
                                                                            binding.llFileSize.setVisibility(View.GONE);
                                                                            binding.llActions.setVisibility(View.GONE);
                                                                        }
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
        // Runs only when some lookup above failed; missingId names that view.
        ErrorReporter.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Shows a short message (the delete result from ActionRunnable).
     */
    public final void showMessage(String message) {
        // Routed through the base class's showErrorText, so this text uses the same display as
        // error messages.
        showErrorText(message);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow arrives as android.R.id.home and closes the screen; all other items
        // go to the base class.
        if(id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
