/*
 * Edits one task header, either loaded by the ID passed to the screen or newly created with
 * defaults. onCreate builds the binding, fills the priority spinner with values 1–4 and the handle
 * spinner with values 1–3, then copies the task into the form, mapping each value to a spinner
 * index by subtracting one. The task field is shared state: saveTask writes the form into it and
 * then updates or adds it through the repository, while confirmDiscardOrExit compares the form
 * against it to decide whether to ask before leaving.
 */
package com.zalsafen.nas.views.app.gtd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.zalsafen.ScmActivity;
import com.zalsafen.adapter.ScmSpinnerAdapter;
import com.zalsafen.adapter.ScmSpinnerItem;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppGtdHeaderDao;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TimeUtils;

import unnamed.ViewFinder;
import unnamed.GtdHeaderRepository;
import unnamed.AlertParams;
import androidx.appcompat.app.ActionBar;
import unnamed.AlertDialogBuilder;
import unnamed.ErrorReporter;
import unnamed.AppGtdEditBinding;
import unnamed.UnsavedChangesListener2;

public class AppGtdEditActivity extends ScmActivity {

    public AppGtdEditBinding binding;

    public GtdHeaderRepository repository;

    /**
     * Serves both as the saved baseline for change detection and as the object written on save.
     */
    public NasAppGtdHeaderDao task;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_app_gtd_edit, null, false);

        // 逐个查找必需的控件，缺失时报告对应的 ID
        int missingId = R.id.et_gtd_remark;
        // missingId is set before each lookup, so the report at the end names the first view that
        // was not found.
        EditText etGtdRemark = (EditText) ViewFinder.findView(R.id.et_gtd_remark, view);
        if (etGtdRemark != null) {
            missingId = R.id.et_gtd_title;
            TextInputEditText etGtdTitle = (TextInputEditText) ViewFinder.findView(R.id.et_gtd_title, view);
            if (etGtdTitle != null) {
                // The inflated root must be a ScrollView, or this cast throws ClassCastException.
                ScrollView rootView = (ScrollView) view;
                missingId = R.id.sp_gtd_handle;
                Spinner spHandle = (Spinner) ViewFinder.findView(R.id.sp_gtd_handle, view);
                if (spHandle != null) {
                    missingId = R.id.sp_gtd_priority;
                    Spinner spPriority = (Spinner) ViewFinder.findView(R.id.sp_gtd_priority, view);
                    if (spPriority != null) {
                        binding = new AppGtdEditBinding(rootView, etGtdRemark, etGtdTitle, spHandle, spPriority,
                                (byte) 0);
                        setContentView(rootView);

                        // 设置 Toolbar
                        ActionBar actionBar = getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setDisplayHomeAsUpEnabled(true);
                        }

                        // 初始化 Spinner
                        ScmSpinnerAdapter<Integer> adapterPriority = new ScmSpinnerAdapter<>(this);
                        adapterPriority.add(1,
                                getString(R.string.gtd_priority_level_1));
                        adapterPriority.add(2,
                                getString(R.string.gtd_priority_level_2));
                        adapterPriority.add(3,
                                getString(R.string.gtd_priority_level_3));
                        adapterPriority.add(4,
                                getString(R.string.gtd_priority_level_4));
                        ((Spinner) binding.spPriority).setAdapter(adapterPriority);

                        // Handle values 1, 2 and 3 mean to do, doing and done, again in index
                        // order.
                        ScmSpinnerAdapter<Integer> adapterHandle = new ScmSpinnerAdapter<>(this);
                        adapterHandle.add(1,
                                getString(R.string.filter_todo));
                        adapterHandle.add(2,
                                getString(R.string.filter_doing));
                        adapterHandle.add(3,
                                getString(R.string.filter_done));
                        ((Spinner) binding.spHandle).setAdapter(adapterHandle);

                        // 初始化数据
                        repository = new GtdHeaderRepository();
                        long taskId = getLongParam();
                        // If the ID is not valid, or findById returns null, task stays null and
                        // the screen switches to new-task mode below.
                        if (ScmUtils.isValidId(taskId)) {
                            task = repository.findById(taskId);
                        }

                        //新建模式
                        ActionBar dialog = getSupportActionBar();
                        // A new task starts with empty text, priority 1 and handle 1, which match
                        // the form's default selections, so leaving without typing anything does
                        // not trigger the unsaved-changes dialog.
                        if (task == null) {
                            task = new NasAppGtdHeaderDao();
                            task.setTitle("");
                            task.setRemark("");
                            task.setPriority(1);
                            task.setHandle(1);
                            if (dialog != null) {
                                dialog.setTitle(R.string.title_gtd_add);
                            }
                        } else {
                            //编辑模式
                            if (dialog != null) {
                                dialog.setTitle(R.string.title_gtd_edit);
                            }
                        }

                        // 填充表单
                        if (task.getTitle() != null) {
                            ((TextInputEditText) binding.etGtdTitle).setText(task.getTitle());
                        }
                        if (task.getRemark() != null) {
                            ((EditText) binding.etGtdRemark).setText(task.getRemark());
                        }

                        // 设置优先级选中项（1-4映射到0-3索引）
                        int priorityIndex = task.getPriority() - 1;
                        if (priorityIndex < 0 || priorityIndex >= ((Spinner) binding.spPriority).getCount()) {
                            priorityIndex = AppGtdEditActivity.DEFAULT_POSITION;
                        }
                        ((Spinner) binding.spPriority).setSelection(priorityIndex);

                        // 设置处理情况选中项（1-3映射到0-2索引）
                        int handleIndex = task.getHandle() - 1;
                        if (handleIndex < AppGtdEditActivity.DEFAULT_POSITION
                                || handleIndex >= ((Spinner) binding.spHandle).getCount()) {
                            handleIndex = AppGtdEditActivity.DEFAULT_POSITION;
                        }
                        ((Spinner) binding.spHandle).setSelection(handleIndex);
                        return;
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Used both as the fallback spinner index in onCreate and as the fallback value when no
     * spinner item is selected.
     */
    public static final int DEFAULT_POSITION = 0;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The ID 1001 is the one onOptionsItemSelected checks to trigger a save; the item is
        // always shown as an action.
        MenuItem itemSave = menu.add(Menu.NONE,
                1001,
                Menu.NONE,
                R.string.action_save);
        itemSave.setIcon(R.drawable.ic_icon_check);
        itemSave.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow goes through the same unsaved-changes check as the back key instead of
        // closing the screen directly.
        if (id == android.R.id.home) {
            confirmDiscardOrExit();
            return true;
        } else if (id == 1001) {
            saveTask();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void saveTask() {
        String title = ((TextInputEditText) binding.etGtdTitle).getText()
                .toString()
                .trim();

        // A title that is empty after trimming is rejected before task is touched, so its fields
        // are left unchanged.
        if (title.isEmpty()) {
            showError(getString(R.string.hint_gtd_title_empty));
            return;
        }

        // 更新 DAO 对象; after a failed write the old values are put back, so the exit check still
        // sees the change.
        String oldTitle = task.getTitle();
        String oldRemark = task.getRemark();
        int oldPriority = task.getPriority();
        int oldHandle = task.getHandle();
        task.setTitle(title);
        task.setRemark(((EditText) binding.etGtdRemark).getText()
                .toString()
                .trim());

        // 1. 获取 Spinner 选中项 -> 安全提取 int 值
        ScmSpinnerItem item = (ScmSpinnerItem) ((Spinner) binding.spPriority).getSelectedItem();
        // The priority saved is the selected item's Integer value, not its index; if nothing is
        // selected it becomes 0.
        task.setPriority(item != null
                ? ((Integer) item.getValue()).intValue()
                : AppGtdEditActivity.DEFAULT_POSITION);

        // 2. 获取 Spinner 选中项 -> 安全提取 int 值
        ScmSpinnerItem itemHandle = (ScmSpinnerItem) ((Spinner) binding.spHandle).getSelectedItem();
        task.setHandle(itemHandle != null
                ? ((Integer) itemHandle.getValue()).intValue()
                : AppGtdEditActivity.DEFAULT_POSITION);

        // Each save stamps the current time and sets syncHandle to 1.
        task.setModifyTime(TimeUtils.getTime());
        task.setSyncHandle(1);
        try {
            // Tasks with a valid ID are updated; new tasks, which have no valid ID, are added.
            if (ScmUtils.isValidId(task.getId())) {
                repository.updateDao(task);
            } else {
                repository.addDao(task);
            }
            // showError is used for the success message as well as for errors.
            showError(getString(R.string.text_save_success));
            // The screen closes only after a successful write; on failure it stays open with the
            // user's input still in the form.
            finish();
        } catch (Exception e) {
            task.setTitle(oldTitle);
            task.setRemark(oldRemark);
            task.setPriority(oldPriority);
            task.setHandle(oldHandle);
            showError(getString(R.string.text_save_failed));
        }
    }

    @Override
    public final void onBackPressed() {
        // The back key is routed through the same unsaved-changes check.
        confirmDiscardOrExit();
    }

    /**
     * Reads the form the same way saveTask does and compares it with the stored task; any
     * difference opens a save-or-discard dialog, otherwise the screen closes at once.
     */
    public final void confirmDiscardOrExit() {
        // 比较当前输入与原始数据是否一致
        String title = ((TextInputEditText) binding.etGtdTitle).getText()
                .toString()
                .trim();
        String remark = ((EditText) binding.etGtdRemark).getText()
                .toString()
                .trim();

        ScmSpinnerItem priorityItem = (ScmSpinnerItem) ((Spinner) binding.spPriority).getSelectedItem();
        int priority = priorityItem != null
                ? ((Integer) priorityItem.getValue()).intValue()
                : AppGtdEditActivity.DEFAULT_POSITION;

        ScmSpinnerItem handleItem = (ScmSpinnerItem) ((Spinner) binding.spHandle).getSelectedItem();
        int handle = handleItem != null
                ? ((Integer) handleItem.getValue()).intValue()
                : AppGtdEditActivity.DEFAULT_POSITION;

        // For example, a task stored with priority 2 whose spinner now shows level 3 gives 3 != 2,
        // so the dialog is shown.
        boolean isModified = !title.equals(task.getTitle()) ||
                !remark.equals(task.getRemark()) ||
                priority != task.getPriority() ||
                handle != task.getHandle();

        if (isModified) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.title_note_unsaved);
            builder.setMessage(R.string.message_note_unsaved);
            // The save and discard listeners are the same class, told apart only by the byte
            // passed to each.
            AlertDialogBuilder dialogBuilder = builder
                    .setPositiveButton(R.string.action_save,
                            new UnsavedChangesListener2(this, (byte) 0))
                    .setNegativeButton(R.string.action_discard,
                            new UnsavedChangesListener2(this, (byte) 1));
            // 取消按钮不设监听，且对话框不可取消
            AlertParams params = dialogBuilder.params;
            params.neutralButtonText = params.context.getText(R.string.action_cancel);
            dialogBuilder.params.cancelable = false;
            dialogBuilder.show();
        } else {
            // Nothing differs from the stored task, so the screen closes without asking.
            finish();
        }
    }
}
