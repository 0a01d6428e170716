/*
 * Lets the user browse device folders and pick one. onCreate binds the layout, then either lists
 * the storage roots at once or first asks for storage permission through a dialog that cannot be
 * cancelled. Root entries come from FileUtils.listDirs, while loadFolderContent reads a chosen
 * directory from disk, keeps only its subdirectories and shows them sorted case-insensitively.
 * currentFolder and the title text follow the last folder loaded, and the up action walks
 * folderStack back, falling back to the roots when the stack runs out.
 */
package com.zalsafen.nas.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.VendorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

import unnamed.AlertDialogBuilder;
import unnamed.ClickActionListener;
import unnamed.EntryBinding;
import unnamed.ErrorReporter;
import unnamed.ListenerHolder;
import unnamed.ResourceListAdapter;
import unnamed.StoragePermissionListener;
import unnamed.ValueSelector;
import unnamed.ViewFinder;

public class FolderPickActivity extends ScmActivity {

    private static final String TAG = "FolderPickActivity";
    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds the accept button, folder list and title text as firstView, secondView and thirdView.
     * It stays null if a required view is missing, and both load methods rely on it and adapter
     * being set by onCreate.
     */
    public EntryBinding binding;
    public ResourceListAdapter adapter;
    /**
     * Set by loadFolderContent before the directory is read, so it names the folder just opened
     * even when that folder turns out empty or unreadable.
     */
    public NasResFileDvo currentFolder;
    /**
     * The top entry is treated as the folder on screen: the up action pops it and reloads the
     * entry below, or the roots when nothing is left.
     */
    public final Stack<NasResFileDvo> folderStack = new Stack<>();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled, and only from API 30 (R) on, where
        // isExternalStorageManager tells whether all-files access was granted.
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    loadRootFolders(); // 权限已授权，重新加载内容
                } else {
                    Toast.makeText(this, R.string.toast_all_files_access_permission, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置 Toolbar 返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        View root = getLayoutInflater().inflate(R.layout.activity_cfg_folder_pick, null, false);
        // 记录当前查找的控件 ID，用于缺失时报错
        int missingId = R.id.bt_accept;
        Button btAccept = (Button) ViewFinder.findChildViewById(R.id.bt_accept, root);
        if (btAccept != null) {
            missingId = R.id.ll_folder;
            // ll_folder is only checked for presence; it is not kept in the binding.
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_folder, root) != null) {
                ConstraintLayout layout = (ConstraintLayout) root;
                missingId = R.id.rv_folder_list;
                RecyclerView rvFolderList = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_folder_list, root);
                if (rvFolderList != null) {
                    missingId = R.id.tv_file_name;
                    TextView tvFileName = (TextView) ViewFinder.findChildViewById(R.id.tv_file_name, root);
                    if (tvFileName != null) {
                        binding = new EntryBinding(layout, btAccept, rvFolderList, tvFileName, (byte) 4);
                        setContentView(layout);

                        ListenerHolder listener = new ListenerHolder(this, (byte) 18);
                        adapter = new ResourceListAdapter(listener, (byte) 9);

                        ((RecyclerView) binding.secondView).setLayoutManager(new LinearLayoutManager(this));
                        ((RecyclerView) binding.secondView).setAdapter(adapter);

                        ((Button) binding.firstView).setOnClickListener(new ClickActionListener(this, (byte) 10));

                        // With permission already held the roots load at once; otherwise the list
                        // stays empty and the dialog below is shown instead.
                        if (VendorUtils.hasStoragePermission(this)) {
                            loadRootFolders();
                            return;
                        }
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        builder.setTitle(R.string.title_storage_permission);
                        builder.setMessage(R.string.message_storage_permission_folder);
                        AlertDialogBuilder dialogBuilder = builder.setPositiveButton(R.string.action_allow, new StoragePermissionListener(this, (byte) 0))
                                .setNegativeButton(R.string.action_cancel, new StoragePermissionListener(this, (byte) 1));
                        // With cancelable set to false, back or an outside tap cannot dismiss the
                        // dialog, so one of its two buttons must be chosen.
                        dialogBuilder.params.cancelable = false;
                        dialogBuilder.show();
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; setContentView has not run in that case, so
        // the activity shows no layout.
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    // 加载根目录列表
    public final void loadRootFolders() {
        List<NasResFileDvo> fileDvoList = FileUtils.listDirs(this);
        adapter.addAll((List) fileDvoList, true);
        adapter.notifyDataSetChanged();
    }

    // 加载指定目录下的内容
    public final void loadFolderContent(NasResFileDvo folder) {
        // A null folder leaves the list, the title and currentFolder untouched.
        if (folder == null) return;

        // The list is cleared first so an empty or unreadable folder shows nothing rather than the
        // previous entries.
        adapter.clear();
        adapter.notifyDataSetChanged();
        Log.d(TAG, "loadFolderContent 加载路径: " + folder.getPath());

        currentFolder = folder;
        ((TextView) binding.thirdView).setText(folder.getName());

        File dir = new File(folder.getPath());
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // is handled the same as an empty folder.
        File[] files = dir.listFiles();

        if (files == null || files.length == 0) {
            Toast.makeText(this, R.string.toast_folder_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        List<NasResFileDvo> fileDvoList = new ArrayList<>();
        for (File file : files) {
            // Plain files are skipped, so a folder holding only files shows no toast but still
            // ends with an empty list.
            if (!file.isDirectory()) continue;
            NasResFileDvo f = new NasResFileDvo();
            f.setType(10);
            f.setName(file.getName());
            f.setPath(file.getAbsolutePath());
            Log.d(TAG, "文件路径：" + file.getAbsolutePath());
            fileDvoList.add(f);
        }

        // 忽略大小写排序
        fileDvoList.sort(
                Comparator.comparing(
                        new ValueSelector((byte) 2),
                        String.CASE_INSENSITIVE_ORDER
                )
        );

        // The entries were sorted with String.CASE_INSENSITIVE_ORDER on the key from
        // ValueSelector, so "apps", "Books", "camera" keep that order instead of capitals sorting
        // first.
        adapter.addAll((List) fileDvoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_res_file, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar's home arrow closes the picker rather than moving up a folder.
        if (item.getItemId() == android.R.id.home) {
            finish(); // 返回上一级 Activity
            return true;
        }

        // With folderStack [A, B] and B on top, one press pops B and loads A; a second press pops
        // A, finds the stack empty and loads the roots; any further press reloads the roots.
        if (itemId == R.id.action_upward) {
            if (folderStack.isEmpty()) {
                loadRootFolders(); // 栈已空，返回根目录
            } else {
                NasResFileDvo last = folderStack.pop();
                if (!folderStack.isEmpty()) {
                    loadFolderContent(folderStack.peek()); // 返回上一级
                } else { // 如果栈变空了，就加载根目录
                    loadRootFolders();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
