/*
 * Shows a paged list of resource file records for the folder set in NavTypeRegistry.folderCfg, and
 * lets the user move back up the folders already opened. onCreate checks the required views, wires
 * the adapter, the paging scroll listener and the click listener, then looks up the root record
 * and opens it. openFolder pushes a folder onto history and reloads from page one through
 * loadFiles, and loadFiles fills the adapter one page at a time. navigateUp, reached from the back
 * key and the upward menu item, pops history and reloads the folder that is now on top, or
 * finishes the activity when none is left.
 */
package com.zalsafen.nas.views.res.local;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.dvo.ScmDvo;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

import java.util.List;
import java.util.Stack;

import unnamed.PageLoadingScrollAdapter;
import unnamed.ViewFinder;
import unnamed.ClickActionListener;
import unnamed.MultiPurposeDispatcher;
import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;
import unnamed.MultiplexHandler;
import unnamed.ResLocalBinding;
import unnamed.ErrorReporter;
import unnamed.ResourceListAdapter;

/**
 * 资源<br>
 * 本地目录Activity<br>
 *
 */
public class ResLocalActivity extends ScmActivity {

    public static final int DEFAULT_VALUE = 0;

    // 活动结果启动器
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiplexHandler(this, (byte) 23));
    public NasFileRepository repository;

    public ResLocalBinding binding;
    public ResourceListAdapter adapter;
    public PageLoadingScrollAdapter paging;

    public NasCfgFolderDao folderDao;

    /**
     * Filled from the root record in onCreate and passed to openFolder, so it is the first and
     * bottom entry of history.
     */
    public final NasResFileDvo rootFile = new NasResFileDvo();
    /**
     * Holds the folders opened through openFolder, with the folder currently listed on top;
     * navigateUp pops from it and finishes the activity once it is empty.
     */
    public final Stack history = new Stack<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View root = getLayoutInflater().inflate(R.layout.activity_res_local, null, false);
        // Each required view is checked in turn, and a missing one is reported before returning,
        // which leaves the activity with no content view.
        final Button selectLast = (Button) ViewFinder.findChildView(R.id.bt_select_last, root);
        if (selectLast == null) {
            reportMissingView(root, R.id.bt_select_last);
            return;
        }
        final RecyclerView folderList = (RecyclerView) ViewFinder.findChildView(R.id.rv_folder_list, root);
        if (folderList == null) {
            reportMissingView(root, R.id.rv_folder_list);
            return;
        }
        final LinearLayout layout = (LinearLayout) root;
        binding = new ResLocalBinding(layout, selectLast, folderList);
        setContentView(layout);

        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(R.string.title_res_local);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        // 初始化列表
        final MultiPurposeDispatcher dispatcher = new MultiPurposeDispatcher(this, (byte) 19);
        adapter = new ResourceListAdapter(dispatcher, (byte) 9);
        binding.folderList.setLayoutManager(new LinearLayoutManager(this));
        binding.folderList.setAdapter(adapter);

        // 分页加载
        paging = new PageLoadingScrollAdapter(this, adapter, (byte) 20);
        binding.folderList.addOnScrollListener(paging);

        // 点击事件
        binding.selectLast.setOnClickListener(new ClickActionListener(this, (byte) 19));

        // When no folder config is set or no root record matches its ID and name, nothing is
        // opened, so history and the list stay empty.
        final NasCfgFolderDvo folderDvo = NavTypeRegistry.folderCfg;
        if (folderDvo != null) {
            repository = new NasFileRepository();
            final NasResFileDao rootDao = repository.findRootResFileByName(folderDvo.getId(), folderDvo.getName());
            if (rootDao != null) {
                rootFile.setId(rootDao.getId());
                rootFile.setName(rootDao.getName());
                rootFile.setPath(rootDao.getPath());
                openFolder(rootFile);
            }
        }
    }

    /**
     * 打开父文件夹
     * @param folderDvo 父文件夹
     */
    public final void openFolder(NasResFileDvo folderDvo) {
        // The push comes first so that the top of history is always the folder being shown; the
        // clear and reset make the next read of the page index start again from the first page.
        history.push(folderDvo);
        adapter.clear();
        paging.reset();

        // The record's folder ID is passed as the project ID and its own ID as the parent, so the
        // query lists this folder's children.
        final long projectId = folderDvo.getFolderId();
        final long parentId = folderDvo.getId();
        loadFiles(paging.getPageIndex(), paging.getPageCount(), projectId, parentId);
    }

    /**
     * 加载文件夹
     * @param pageIndex 分页的页面索引
     * @param pageCount 分页的页面容量
     * @param projectId 项目ID
     * @param parentId 父文件ID
     */
    public final void loadFiles(int pageIndex, int pageCount, long projectId, long parentId) {
        // The repository returns its list directly, so the query runs on the calling thread,
        // between startLoading and endLoading.
        paging.startLoading(true);
        final List<NasResFileDao> daoList = repository.queryDeletedResFilesPage(pageIndex, pageCount, projectId, parentId);
        // A full page means more may follow: with a page size of 20, 20 rows set hasMore to true
        // and 7 rows set it to false.
        paging.setHasMore(daoList.size() >= paging.getPageCount());
        for (final NasResFileDao dao : daoList) {
            final NasResFileDvo file = NasResFileDvo.fromDao(dao);
            file.decode();
            adapter.add(file);
        }
        // A single full refresh is made after the whole page has been added.
        adapter.notifyDataSetChanged();
        paging.endLoading(true);
    }

    /**
     * Trace: with history [root, A], back pops A, peeks root and reloads root's children; with
     * history [root], the pop leaves the stack empty and the activity finishes.
     */
    public final void navigateUp() {
        if (history.isEmpty()) {
            finish();
        } else {

            // 先弹出当前正展示的目录
            history.pop();
            if (history.isEmpty()) {
                finish();
            } else {

                // 查看上一级目录
                final ScmDvo dvo = (NasResFileDvo) history.peek();
                if (dvo != null) {
                    adapter.clear();

                    // 加载上一级目录
                    NasResFileDvo folder = (NasResFileDvo) dvo;
                    final long parentId = folder.getId();
                    adapter.clear();
                    paging.reset();
                    // The previous folder's ID is used as the parent and 0 as the project ID, and
                    // loading starts from the first page.
                    loadFiles(paging.getPageIndex(), paging.getPageCount(), 0L, parentId);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_upward) {
            navigateUp();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_res_file, menu);
        return(true);
    }

    @Override
    public final void onBackPressed() {
        // Back goes up one folder and only closes the screen once history runs out.
        navigateUp();
    }

    /**
     * 报告布局中缺失的必需控件
     */
    private static void reportMissingView(View root, int id) {
        // getResourceName gives the full name, for example "com.zalsafen.nas:id/tv_name".
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
