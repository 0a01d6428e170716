/*
 * Shows an in-memory list of to-do tasks and lets the user add tasks from a text field, filter
 * them by handling state with chips, clear completed ones and start a sync. onCreate looks up
 * every required view, builds the binding, adapter and repository, and attaches listener objects
 * that receive this activity. onResume calls reloadTasks, which rebuilds the shared tasks list
 * from the repository. Every change to tasks then goes through refreshList, which sorts and
 * filters the list into the adapter and switches between the list and the empty-state panel.
 */
package com.zalsafen.nas.views.app.gtd;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zalsafen.ScmActivity;
import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppGtdHeaderDao;
import com.zalsafen.nas.dvo.app.NasAppGtdDvo;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.FileNameComparator;
import androidx.appcompat.app.ActionBar;
import unnamed.ClickActionListener;
import unnamed.ErrorReporter;
import unnamed.GameOverRunnable;
import unnamed.GtdHeaderRepository;
import unnamed.GtdSyncCallback;
import unnamed.ItemEventHandler;
import unnamed.MultiplexHandler;
import unnamed.NavTypeRegistry;
import unnamed.AppGtdBinding;
import unnamed.ResourceListAdapter;
import unnamed.SearchEditorActionListener;
import unnamed.BackgroundSyncTask;
import unnamed.ViewFinder;

public class AppGtdActivity extends ScmActivity {

    /**
     * Holds the same value, 0, that refreshList treats as showing every task.
     */
    public static final int DEFAULT_FILTER = 0;

    public AppGtdBinding binding;
    public ResourceListAdapter adapter;
    public GtdHeaderRepository repository;
    /**
     * Full, unfiltered working copy of the tasks; the adapter only ever receives a filtered copy,
     * so any change made here must be followed by refreshList to become visible.
     */
    public final ArrayList<NasAppGtdDvo> tasks = new ArrayList<>();

    // 0 表示不按处理状态过滤
    public byte handleFilter = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_app_gtd, null, false);

        // 逐个查找必需的控件，缺失时报告对应的 ID
        int missingId = R.id.btn_add_task;
        // missingId is reassigned just before each lookup, so when a lookup returns null the
        // report at the end names the first view that was not found; the four chips are only
        // checked for presence and are not kept in the binding.
        MaterialButton btnAddTask = (MaterialButton) ViewFinder.findView(R.id.btn_add_task, view);
        if (btnAddTask != null) {
            missingId = R.id.chip_filter;
            ChipGroup chipFilter = (ChipGroup) ViewFinder.findView(R.id.chip_filter, view);
            if (chipFilter != null) {
                missingId = R.id.chip_filter_all;
                if ((Chip) ViewFinder.findView(R.id.chip_filter_all, view) != null) {
                    missingId = R.id.chip_filter_doing;
                    if ((Chip) ViewFinder.findView(R.id.chip_filter_doing, view) != null) {
                        missingId = R.id.chip_filter_done;
                        if ((Chip) ViewFinder.findView(R.id.chip_filter_done, view) != null) {
                            missingId = R.id.chip_filter_todo;
                            if ((Chip) ViewFinder.findView(R.id.chip_filter_todo, view) != null) {
                                missingId = R.id.et_task_input;
                                EditText etTaskInput = (EditText) ViewFinder.findView(R.id.et_task_input, view);
                                if (etTaskInput != null) {
                                    missingId = R.id.ll_empty;
                                    LinearLayout llEmpty = (LinearLayout) ViewFinder.findView(R.id.ll_empty, view);
                                    if (llEmpty != null) {
                                        // The inflated root itself must be a LinearLayout; the
                                        // cast throws ClassCastException if the layout root is any
                                        // other type.
                                        LinearLayout rootLayout = (LinearLayout) view;
                                        missingId = R.id.rv_tasks;
                                        RecyclerView rvTasks = (RecyclerView) ViewFinder.findView(R.id.rv_tasks, view);
                                        if (rvTasks != null) {
                                            missingId = R.id.tv_empty_text;
                                            TextView tvEmptyText = (TextView) ViewFinder.findView(R.id.tv_empty_text, view);
                                            if (tvEmptyText != null) {
                                                // The binding is built only after all eight lookups
                                                // succeed, and the other methods use binding without
                                                // null checks.
                                                binding = new AppGtdBinding(rootLayout, btnAddTask, chipFilter,
                                                        etTaskInput, llEmpty, rvTasks, tvEmptyText);
                                                setContentView(rootLayout);

                                                // 设置 Toolbar
                                                ActionBar actionBar = getSupportActionBar();
                                                if (actionBar != null) {
                                                    actionBar.setDisplayHomeAsUpEnabled(true);
                                                }
                                                // 配置 RecyclerView
                                                ((RecyclerView) binding.rvTasks).setLayoutManager(
                                                        new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

                                                // 配置 Adapter 和点击事件
                                                adapter = new ResourceListAdapter(
                                                        new ItemEventHandler(this, (byte) 10), (byte) 0);
                                                ((RecyclerView) binding.rvTasks).setAdapter(adapter);

                                                // 按钮点击监听
                                                ((MaterialButton) binding.btnAddTask).setOnClickListener(
                                                        new ClickActionListener(this, (byte) 2));

                                                // 回车添加任务
                                                ((EditText) binding.etTaskInput).setOnEditorActionListener(
                                                        new SearchEditorActionListener(this, (byte) 0));

                                                // 筛选 Chip 切换监听
                                                ((ChipGroup) binding.chipFilter).setOnCheckedStateChangeListener(
                                                        new MultiplexHandler(this, (byte) 0));

                                                // 初始化数据库队列
                                                repository = new GtdHeaderRepository();
                                                // Returning here skips the error report; the
                                                // repository is created only on this path.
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
        // Reached only when a lookup failed, in which case binding, adapter and repository are all
        // still null.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * 从输入框获取标题并添加任务
     */
    public final void addTaskFromInput() {
        // The input is trimmed first, so a field containing only spaces counts as empty and shows
        // the hint instead of adding a task.
        String title = ((EditText) binding.etTaskInput).getText().toString().trim();
        if (TextUtils.isNullOrEmpty(title)) {
            Toast.makeText(this, R.string.hint_add_task, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // 创建 DAO 并入队保存
        NasAppGtdHeaderDao dao = new NasAppGtdHeaderDao();
        dao.setTitle(title);
        dao.setCatId(0L);
        dao.setPriority(4);
        dao.setRemark("");
        repository.addDao(dao);
        NasAppGtdDvo dvo = NasAppGtdDvo.fromDao(dao);
        // Inserted at index 0, but refreshList sorts tasks right afterwards, so the final position
        // depends on the comparator.
        tasks.add(0, dvo);
        ((EditText) binding.etTaskInput).setText("");
        refreshList();
    }

    /**
     * 刷新列表：先排序过滤 再更新适配器
     */
    public final void refreshList() {
        // Sorts the shared list in place, so the order of tasks itself changes, not just the order
        // shown.
        tasks.sort(new FileNameComparator((byte) 0));
        List<NasAppGtdDvo> local = new ArrayList<>();
        for (NasAppGtdDvo dvo : tasks) {
            // A nonzero filter keeps only tasks whose handle equals it; for example, handleFilter
            // 2 with tasks whose handles are 1, 2 and 3 keeps only the task with handle 2.
            if (handleFilter != 0) {
                if (dvo.getHandle() != handleFilter) {
                    continue;
                }
            }
            local.add(dvo);
        }
        // The adapter is cleared and refilled with the whole filtered list, then fully redrawn,
        // rather than being updated item by item.
        adapter.clear();
        adapter.addAll((List) local, true);
        adapter.notifyDataSetChanged();

        // 空状态显示
        boolean isEmpty = local.isEmpty();
        ((RecyclerView) binding.rvTasks).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        ((LinearLayout) binding.llEmpty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // The empty-state text is set only when nothing passes the filter; otherwise the empty
        // panel is hidden and its text is left unchanged.
        if (isEmpty) {
            int hintId;
            // With the edit screen's handle values (1 to do, 2 doing, 3 done), an empty to-do
            // filter shows the all-done message; 0 and any other value fall back to the general
            // empty tip.
            switch (handleFilter) {
                case 1:
                    hintId = R.string.msg_gtd_all_done;
                    break;
                case 2:
                    hintId = R.string.msg_gtd_none_doing;
                    break;
                case 3:
                    hintId = R.string.msg_gtd_none_done;
                    break;
                default:
                    hintId = R.string.tips_empty_task;
                    break;
            }
            ((TextView) binding.tvEmptyText).setText(hintId);
        }
    }

    /**
     * Replaces the in-memory list with the repository's active tasks and redraws; because onResume
     * calls it, changes saved on another screen appear when the user returns here.
     */
    public final void reloadTasks() {
        tasks.clear();
        // The list is cleared first, so a null result from findAllActive leaves an empty list
        // rather than the previous tasks.
        List<NasAppGtdHeaderDao> daoList = repository.findAllActive();
        if (daoList != null) {
            for (NasAppGtdHeaderDao dao : daoList) {
                NasAppGtdDvo dvo = NasAppGtdDvo.fromDao(dao);
                tasks.add(dvo);
            }
        }
        refreshList();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_gtd, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A sync needs a valid terminal ID; without one a toast is shown and the menu event is
        // still reported as handled.
        if (id == R.id.action_sync_gtd) {
            if (!ScmUtils.isValidId(NavTypeRegistry.getTerminal()
                    .getTerminalId())) {
                Toast.makeText(this,
                        R.string.hint_gtd_sync_unbound,
                        Toast.LENGTH_SHORT).show();
                return true;
            }

            // Runs the sync as a non-cancelable progress task, with a callback and a close action
            // that both receive this activity.
            ScmProgressTask.with(this)
                    .setTitle(R.string.title_gtd_sync) // 设置标题
                    .setLoadingMessage(R.string.hint_gtd_sync_running) // 设置加载中提示语
                    .setCancelable(false)
                    .setTask(new BackgroundSyncTask((byte) 1))
                    .setCallback(new GtdSyncCallback(this))
                    .setOnClose(new GameOverRunnable(this, (byte) 4))
                    .start();
            return true;
        }
        if (id == R.id.action_clean) {
            // An explicit iterator is used so that completed tasks can be removed while walking
            // the list without a ConcurrentModificationException.
            Iterator<NasAppGtdDvo> it = tasks.iterator();
            while (it.hasNext()) {
                if (it.next().isCompleted()) {
                    it.remove();
                }
            }
            // Only the in-memory list is changed here; the next onResume rebuilds tasks from
            // repository.findAllActive().
            refreshList();
            return true;
        }
        // Any other menu item is passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first load of tasks happens here rather than
        // in onCreate.
        reloadTasks();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The binding is dropped once the activity is destroyed.
        binding = null;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar Up arrow simply closes the screen.
        finish();
        return true;
    }
}
