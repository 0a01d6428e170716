/*
 * Shows a text file in one of two modes. A local file is loaded and saved on background threads by
 * TextFileTask; a remote file is fetched by id through an async HTTP GET and is read-only. The
 * isLocalFile and editing flags decide which menu items appear. Entering edit mode snapshots the
 * text into originalContent, and cancel or back restores it before exitEditMode resets focus,
 * keyboard, title and menu. When the secret extra is set, the window is shielded with FLAG_SECURE.
 */
package com.zalsafen.nas;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsafen.ScmActivity;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActionModeHolder;
import unnamed.ConcatHelper;
import unnamed.ErrorReporter;
import unnamed.MultiStateHandler;
import unnamed.NavTypeRegistry;
import unnamed.SearchResultCallback;
import unnamed.TextFileTask;
import unnamed.ViewFinder;

/**
 * Text Editor - 文本查看器
 * 支持两种模式：
 * 1. 本地文件（可编辑）
 * 2. 远程文件（只读）
 */
public class TextEditorActivity extends ScmActivity {
    public ActionModeHolder binding;
    /**
     * True between a successful Edit tap and exitEditMode; saving does not clear it in this class.
     */
    public boolean editing = false;
    /**
     * Set only in local mode; stays null for remote files, which the edit handler checks.
     */
    public String filePath;
    public String originalContent; // 原始内容，用于取消编辑时还原
    public boolean isLocalFile = false; // 是否为本地文件（只有本地文件可以编辑）

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // 加载布局
        View root = getLayoutInflater().inflate(R.layout.activity_text_editor, null, false);
        // missingId moves to each id before its lookup, so the report names the first absent view.
        int missingId = R.id.ll_info;
        if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_info, root) != null) {
            ConstraintLayout layout = (ConstraintLayout) root;
            missingId = R.id.tv_content;
            EditText tvContent = (EditText) ViewFinder.findChildViewById(R.id.tv_content, root);
            if (tvContent != null) {
                missingId = R.id.tv_info;
                TextView tvInfo = (TextView) ViewFinder.findChildViewById(R.id.tv_info, root);
                if (tvInfo != null) {
                    binding = new ActionModeHolder(layout, tvContent, tvInfo, (byte) 4);
                    setContentView(layout);

                    // 检查是否启用密级保护
                    boolean secretEnabled = getIntent().getBooleanExtra("scm_extra_secret", false);
                    // FLAG_SECURE keeps the window out of screenshots and screen recordings
                    // whenever the extra is true.
                    if (secretEnabled) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }

                    // 检查是否为远程文件
                    Long fileId = getLongParam();
                    // A valid id selects remote mode ahead of any text parameter. isLocalFile
                    // stays false, so onCreateOptionsMenu hides all edit items.
                    if (ScmUtils.isValidId(fileId)) {
                        isLocalFile = false;
                        // 远程URL模式
                        String remoteUrl = ConcatHelper.concat(fileId, "/NasFile/df/");
                        Log.d("TextEditorActivity", "url:".concat(remoteUrl));
                        // 使用远程终端的地址和认证头发起请求
                        SearchResultCallback handler = new SearchResultCallback(this, (byte) 16);
                        // The request URL and headers come from the current terminal; params is
                        // empty, so only the path identifies the file.
                        ScmTerminal terminal = NavTypeRegistry.getTerminal();
                        String apiUrl = terminal.getApiUrl(remoteUrl);
                        Map<String, String> headers = terminal.getHeaders();
                        HashMap<String, String> params = new HashMap<>();
                        // Returns right after queuing the request; the text arrives later through
                        // MultiStateHandler wrapping the SearchResultCallback.
                        httpClient.getAsync(apiUrl, headers, params, new MultiStateHandler(this, handler, (byte) 2));
                        return;
                    }
                    // Reaching here means there is no valid id, so the text parameter is read as a
                    // local file path.
                    isLocalFile = true;
                    // 本地文件模式
                    String content = getTextParam(null);
                    if (TextUtils.isNullOrBlank(content)) {
                        // With no path the view stays empty and filePath stays null. Edit still
                        // shows because isLocalFile is true, but tapping it reports the file as
                        // not editable.
                        Log.d("TextEditorActivity", "请求参数为空！");
                        return;
                    }
                    // 设置标题为文件名
                    filePath = content;
                    setTitle(FileUtils.getName(content));
                    // The path is handed to a TextFileTask tagged 1 on a new thread; save uses the
                    // same class with tag 0 and the edited text.
                    new Thread(new TextFileTask(this, content, (byte) 1)).start();
                    return;
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Runs again after each invalidateOptionsMenu, so visibility tracks the current flags. Remote
     * shows no edit items, local and not editing shows Edit, and local while editing shows Save
     * and Cancel.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_text, menu);
        MenuItem menuItem;
        menuItem=menu.findItem(R.id.action_edit);
        // 设置编辑按钮可见性（仅本地文件可编辑）
        menuItem.setVisible(isLocalFile && !editing);
        menuItem=menu.findItem(R.id.action_save);
        menuItem.setVisible(isLocalFile && editing);
        menuItem=menu.findItem(R.id.action_cancel);
        menuItem.setVisible(isLocalFile && editing);
        return true ;
    }

    /**
     * Each handled item returns true; unhandled ids fall through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Home goes through onBackPressed, so in edit mode it cancels editing instead of leaving.
        if (itemId == android.R.id.home) {
            // 返回按钮
            onBackPressed();
            return true;

        } else if (itemId == R.id.action_edit) {
            // 编辑按钮 - 只对本地文件有效
            if (TextUtils.isNullOrBlank(filePath)) {
                // A blank filePath means there is no local file, as in remote mode or with an
                // empty parameter.
                showErrorText(getString(R.string.text_remote_not_editable));
                return true;
            }
            // 检查文件是否可写
            File file = new File(filePath);
            // Writability is checked before editing starts, so a read-only file never enters edit
            // mode.
            if (!file.canWrite()) {
                showErrorText(getString(R.string.text_file_readonly));
                return true;
            }
            editing = true;
            // The snapshot is taken before the field becomes editable, so cancel restores exactly
            // this text.
            originalContent = ((EditText) binding.second).getText().toString(); // 保存原始内容
            // 启用编辑
            ((EditText) binding.second).setFocusable(true);
            ((EditText) binding.second).setFocusableInTouchMode(true);
            ((EditText) binding.second).setCursorVisible(true);
            ((EditText) binding.second).requestFocus();
            // SHOW_IMPLICIT is a request the input method may decline; the null check covers a
            // missing service.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput((EditText) binding.second, InputMethodManager.SHOW_IMPLICIT);
            }
            // 更新标题显示编辑模式
            setTitle(getString(R.string.text_edit_mode) + " - " + FileUtils.getName(filePath));
            // 更新菜单可见性
            invalidateOptionsMenu();
            return true;

        } else if (itemId == R.id.action_save) {
            // 保存按钮 - 只对本地文件有效
            if (editing) {
                // 直接保存
                String content = ((EditText) binding.second).getText().toString();
                // The text is copied on the main thread and passed to a new thread. editing is not
                // cleared here, so Save and Cancel stay visible.
                new Thread(new TextFileTask(this, content, (byte) 0)).start();
            }
            return true;

        } else if (itemId == R.id.action_cancel) {
            // 取消编辑 - 只对本地文件有效
            if (editing) {
                // 恢复原始内容
                if (originalContent != null) {
                    ((EditText) binding.second).setText(originalContent);
                }
                // 退出编辑模式
                exitEditMode();
                // The restore happens before exitEditMode because exitEditMode leaves the text
                // untouched.
                showErrorText(getString(R.string.text_edit_cancelled));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 退出编辑模式
     */
    public final void exitEditMode() {
        // Clearing the snapshot with the flag means the next Edit takes a fresh copy.
        editing = false;
        originalContent = null;
        ((EditText) binding.second).setFocusable(false);
        ((EditText) binding.second).setFocusableInTouchMode(false);
        ((EditText) binding.second).setCursorVisible(false);
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token; flags 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(((EditText) binding.second).getWindowToken(), 0);
        }
        // 恢复标题
        if (!TextUtils.isNullOrBlank(filePath)) {
            // The title reverts to the bare file name, dropping the edit-mode prefix, only when a
            // path exists.
            setTitle(FileUtils.getName(filePath));
        }
        // 更新菜单可见性
        invalidateOptionsMenu();
    }

    @Override
    public final void onBackPressed() {
        // While editing, back acts like Cancel: it restores the text, leaves edit mode and shows
        // the message without closing the activity. The next back press reaches
        // super.onBackPressed.
        if (editing) {
            // 如果在编辑模式，第一次按back键只退出编辑模式
            if (editing) {
                // 恢复原始内容
                if (originalContent != null) {
                    ((EditText) binding.second).setText(originalContent);
                }
                exitEditMode();
                showErrorText(getString(R.string.text_edit_cancelled));
            }
        } else {
            // 退出编辑模式后，第二次按back键才真正退出Activity
            super.onBackPressed();
        }
    }
}
